/*
 * Tracks whether the list is scrolled to its end. When scrolling stops, it clears that flag and
 * runs the image loads queued during the scroll.
 */
package com.galnovik.themestore.ui;

import android.widget.AbsListView;

final class OnlineThemeScrollListener implements AbsListView.OnScrollListener {
    final OnlineThemeFragment fragment;

    OnlineThemeScrollListener(final OnlineThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        // The last item is visible when first + visible equals total, for example 10 + 5 == 15; an
        // empty list, 0 + 0 == 0, also counts as the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            fragment.loading = true;
        } else {
            fragment.loading = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.loading) {
                fragment.loading = false;
                if (fragment.endReached) {

                } else {
                }
            }
            // Pending loads run on every idle state, whether or not the end was reached.
            fragment.imageLoader.executePending();
        }
    }
}
