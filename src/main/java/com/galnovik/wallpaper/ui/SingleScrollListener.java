/*
 * Drives paging in the single fragment's grid. onScroll records whether the last item is visible.
 * When scrolling comes to rest with that mark set and hasNext true, loadNextPage runs. Pending
 * image loads start at every stop.
 */
package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

import com.belvodor.util.Logger;

final class SingleScrollListener implements AbsListView.OnScrollListener {

	final SingleFragment fragment;

	SingleScrollListener(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Logger.info("onScroll firstVisibleItem=" + arg1 + " visibleItemCount="
				+ arg2 + " totalItemCount=" + arg3);
		// For example, first item 10 plus 6 visible equals a total of 16, so the bottom has been
		// reached.
		if (arg1 + arg2 == arg3) {
			fragment.loadingMore = true;
		} else {
			fragment.loadingMore = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1) {
		Logger.info("onScrollStateChanged scrollState=" + arg1);
		if (arg1 == SCROLL_STATE_IDLE) {
			if (fragment.loadingMore) {
				fragment.loadingMore = false;
				if (fragment.hasNext) {
					fragment.loadNextPage();
				}
			}
			fragment.imageLoader.executePending();
		}
	}
}
