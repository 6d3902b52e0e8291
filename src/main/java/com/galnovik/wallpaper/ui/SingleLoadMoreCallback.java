/*
 * Appends a following page of wallpapers to the single fragment and keeps hasNext up to date for
 * the scroll listener. A non-empty page sets hasNext to true, adds the wallpapers to the loader
 * and appends them to the grid. An empty page sets it to false, so scrolling stops asking for
 * pages, and it ends the loading state.
 */
package com.galnovik.wallpaper.ui;

import com.belvodor.util.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.wallpaper.data.WallpaperFetchResult;

final class SingleLoadMoreCallback implements ResultCallback {

	final SingleFragment fragment;

	SingleLoadMoreCallback(SingleFragment singleFragment) {
		fragment = singleFragment;
	}

	@Override
	public final void onResult(int status, String msg, Object data) {
		Logger.info("mLoadMoreCallBack:" + status);
		// On any status other than 1 the page is asked for again at the next stop at the bottom.
		if (status == 1) {
			WallpaperFetchResult result = (WallpaperFetchResult) data;
			if (result.wallpapers.size() > 0) {
				fragment.hasNext = true;
				Logger.info("mHasNext:" + fragment.hasNext);
				fragment.wallpaperLoader.addWallpapers(result.wallpapers);
				fragment.appendResults(result.wallpapers);
			} else {
				fragment.hasNext = false;
				fragment.setLoading(false);
			}
		} else {
			fragment.page--;
			fragment.hasNext = true;
			fragment.setLoading(false);
		}
	}
}
