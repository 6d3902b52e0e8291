/*
 * Tracks whether the recommendations list has been scrolled to its end and triggers image loading
 * once scrolling stops. onScroll records the bottom flag on the fragment, and onScrollStateChanged
 * reads it when the list comes to rest.
 */
package com.galnovik.appstore.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import com.belvodor.log.Logger;


final class RecommandsScrollListener implements OnScrollListener {
    
    final RecommandsAppFragment fragment;

    RecommandsScrollListener(RecommandsAppFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        Logger.debug("onScroll firstVisibleItem="
                + firstVisibleItem + " visibleItemCount="
                + visibleItemCount + " totalItemCount="
                + totalItemCount);

        // The bottom is reached when the last visible row is the last row: with 10 rows above, 5
        // visible and 15 in total, 10 + 5 == 15.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            fragment.reachedBottom = true;
        } else {
            fragment.reachedBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug("onScrollStateChanged scrollState=" + scrollState);

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.reachedBottom) {
                fragment.reachedBottom = false;
            }
            // Images are loaded only when the list is idle, not for rows that merely pass by
            // during a fling.
            fragment.imageLoader.loadImages();
        }
    }

}
