/*
 * Runs the detail fragment's performAction once a load reports status 1; other statuses are
 * ignored.
 */
package com.galnovik.wallpaper.ui;

import com.belvodor.io.ResultCallback;

final class DetailLoadCallback implements ResultCallback {

	final WallpaperDetailFragment fragment;

	DetailLoadCallback(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void onResult(int status, String msg, Object data) {
		if (status == 1) {
			fragment.performAction();
		}
	}
}
