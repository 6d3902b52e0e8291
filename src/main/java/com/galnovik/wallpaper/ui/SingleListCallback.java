/*
 * Handles the first fetch for the single fragment. On status 1 with wallpapers, it clears the
 * loader's list before adding the new ones, shows them and sets the categories. An empty result
 * shows the empty tip, and any other status shows the network error.
 */
package com.galnovik.wallpaper.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.wallpaper.data.WallpaperFetchResult;

final class SingleListCallback implements ResultCallback {
	final SingleFragment fragment;

	SingleListCallback(SingleFragment singleFragment) {
		fragment = singleFragment;
	}

	@Override
	public final void onResult(int status, String msg, Object data) {
		if (status == 1) {
			WallpaperFetchResult result = (WallpaperFetchResult) data;
			if (result.wallpapers.size() > 0) {
				fragment.wallpaperLoader.clearWallpapers();
				fragment.wallpaperLoader.addWallpapers(result.wallpapers);
				fragment.showResults(result.wallpapers);
				SingleFragment.setCategories(fragment, result.categories);
			} else {
				fragment.showEmptyTip();
			}
		} else {
			fragment.showNetworkError();
		}
	}
}
