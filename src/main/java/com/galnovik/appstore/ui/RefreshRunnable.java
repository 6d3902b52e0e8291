/*
 * Runnable that, when run, calls refresh on the given fragment's refreshView.
 */
package com.galnovik.appstore.ui;

final class RefreshRunnable implements Runnable {
    final HtmlAppFragment fragment;

    RefreshRunnable(HtmlAppFragment htmlAppFragment) {
        super();
        fragment = htmlAppFragment;
    }

    public final void run() {
        fragment.refreshView.refresh();
    }

}
