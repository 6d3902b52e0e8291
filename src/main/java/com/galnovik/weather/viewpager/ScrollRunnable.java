/*
 * Animates a PagedView scroll by polling its Scroller and reposting itself on the view's handler
 * until the scroll ends, then reports completion.
 */
package com.galnovik.weather.viewpager;

import android.widget.Scroller;

final class ScrollRunnable implements Runnable {
    final PagedView pagedView;

    ScrollRunnable(final PagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void run() {
        final Scroller scroller = this.pagedView.scroller;
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            this.pagedView.setScrollPosition(scroller.getCurrX());
            // Keep animating at roughly one frame per 16 ms
            this.pagedView.handler.postDelayed(this, 16L);
            return;
        }
        // Runs once the Scroller is finished and hands over the target page stored in nextPage.
        this.pagedView.onScrollFinished(this.pagedView.nextPage);
    }
}
