/*
 * Holds thumbnail loading back while the list scrolls: only when scrolling comes to rest does it
 * ask the fragment's thumbnailLoader to run its pending work.
 */
package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

final class LocalScrollListener implements AbsListView.OnScrollListener {

    final LocalFragment fragment;

    LocalScrollListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // when the scrollView is idle
            fragment.thumbnailLoader.executePending();
        }
    }

    /**
     * Left empty, because only the change to the idle state matters and per-frame scroll callbacks
     * trigger nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                              int totalItemCount) {

    }

}
