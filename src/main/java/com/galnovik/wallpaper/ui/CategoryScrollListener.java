package com.galnovik.wallpaper.ui;

import android.widget.AbsListView;

import com.belvodor.util.Logger;

/**
 * Requests the next page of categories when scrolling stops at the bottom.
 */
final class CategoryScrollListener implements AbsListView.OnScrollListener {
	final CategoryFragment fragment;

	CategoryScrollListener(CategoryFragment categoryFragment) {
		this.fragment = categoryFragment;
	}

	@Override
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		Logger.info("onScroll firstVisibleItem=" + arg1 + " visibleItemCount="
				+ arg2 + " totalItemCount=" + arg3);
		// Bottom reached when first plus visible equals the total: 8 + 4 == 12.
		if (arg1 + arg2 == arg3) {
			fragment.loading = true;
		} else {
			fragment.loading = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1) {
		Logger.info("onScrollStateChanged scrollState=" + arg1);
		if (arg1 == SCROLL_STATE_IDLE) {
			if (fragment.loading) {
				fragment.loading = false;
				// reloading holds the server's hasNext flag, so the last page stops further
				// requests; it is false too while a page is on its way.
				if (fragment.reloading) {
					CategoryFragment.loadNextPage(fragment);
				}
			}
			// Pending thumbnail loads run on every idle, at the bottom or not.
			fragment.thumbnailLoader.executePending();
		}
	}
}
