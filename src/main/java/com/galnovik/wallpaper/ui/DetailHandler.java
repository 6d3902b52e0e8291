/*
 * Applies results from the detail loaders on the main thread. Message 100 shows the middle-size
 * bitmap and then calls loadWallpaper. Message 101 shows the original bitmap. Message 102 ends a
 * download with a success or failure toast.
 */
package com.galnovik.wallpaper.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belvodor.io.ActivityUtils;
import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.wallpaper.R;

final class DetailHandler extends Handler {
	final WallpaperDetailFragment fragment;

	DetailHandler(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100) {
			fragment.setLoading(false);
			fragment.wallpaperView.setBitmap((Bitmap) msg.obj);
			fragment.loadWallpaper();
		} else if (msg.what == 101) {
			fragment.setLoading(false);
			fragment.wallpaperView.setBitmap((Bitmap) msg.obj);
		} else if (msg.what == 102) {
			fragment.setLoading(false);
			if (msg.arg1 == 1) {
				// On success the downloaded file's URI is registered with ExternalWallpaper before
				// the toast is shown.
				ExternalWallpaper.addExternalWallpaper(fragment.wallpaper
						.getImageUri());
				ActivityUtils.showToast(R.string.download_success);
			} else {
				ActivityUtils.showToast(R.string.download_failed);
			}
		}
	}
}
