/*
 * Stops the pull-to-refresh spinner; ServiceCallback posts it 500 ms after each network result.
 */
package com.galnovik.news.appwidget;

final class DelayedRefreshRunnable implements Runnable{
    final ServiceCallback callback;
    DelayedRefreshRunnable(ServiceCallback serviceCallback) {
        this.callback = serviceCallback;

    }

    @Override
    public final void run() {
        callback.widget.refreshLayout.setRefreshing(false);
    }
}
