/*
 * Routes clicks on the detail screen by comparing the clicked view with the favorite, download,
 * set and share button fields in turn.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	final WallpaperDetailFragment fragment;

	DetailClickListener(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void onClick(View v) {
		if (v == fragment.favoriteButton) {
			fragment.toggleFavorite();
		} else if (v == fragment.downloadButton) {
			// The download button's tag picks its role: "download" starts a download and any other
			// tag deletes the downloaded file. The tag must be set before the first click.
			if (((String) fragment.downloadButton.getTag())
					.equals("download")) {
				WallpaperDetailFragment.startDownload(fragment);
			} else {
				WallpaperDetailFragment.deleteDownloaded(fragment);
			}
		} else if (v == fragment.setButton) {
			WallpaperDetailFragment.applyWallpaper(fragment);
		} else if (v == fragment.shareButton) {
			fragment.performAction();
		}
	}
}
