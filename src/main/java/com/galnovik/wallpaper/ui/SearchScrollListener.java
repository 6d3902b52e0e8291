/*
 * Drives paging for the search grid. onScroll records whether the last item is on screen. When
 * scrolling comes to rest, onScrollStateChanged asks for the next page if the grid was at the
 * bottom and more pages exist. Every rest also runs the image loader's pending loads.
 */
package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

import com.belvodor.core.Logger;

final class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchResultFragment fragment;

    SearchScrollListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        Logger.debug("onScroll firstVisibleItem=" + firstVisibleItem + " visibleItemCount=" + visibleItemCount + " totalItemCount=" + totalItemCount);
        // Example: with the first visible item at 10 and 6 items visible out of 16, 10 + 6 equals
        // 16, so the grid is at the bottom. An empty grid (0 + 0 == 0) also counts as at the
        // bottom.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            fragment.atBottom = true;
        } else {
            fragment.atBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        Logger.debug("onScrollStateChanged scrollState=" + scrollState);

        // Zero is SCROLL_STATE_IDLE, meaning the list has stopped moving.
        if (scrollState == 0) {
            if (fragment.atBottom) {
                // Cleared before hasNext is checked, so one rest triggers at most one request.
                fragment.atBottom = false;
                if (fragment.hasNext) {
                    fragment.loadNextPage();
                }
            }
            fragment.imageLoader.executePending();
        }
    }
}
