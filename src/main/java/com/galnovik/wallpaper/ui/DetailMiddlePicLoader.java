/*
 * Loads the middle-size preview bitmap off the main thread. It decodes the small-image file first.
 * On a miss it downloads the wallpaper's thumbnail, writes the bytes to that file path and decodes
 * them. The bitmap goes to the handler as message 100 and is null when both the file and the
 * download fail.
 */
package com.galnovik.wallpaper.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.themestore.util.BitmapDecoder;

final class DetailMiddlePicLoader implements Runnable {
	final WallpaperDetailFragment fragment;

	DetailMiddlePicLoader(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void run() {
		Logger.info("Load middle pic");
		String uri = fragment.wallpaper.getSmallImageUri();
		Bitmap bitmap = BitmapDecoder.decodeFromUri(fragment.context, uri);
		if (bitmap == null) {
			byte[] data = HttpPoster.download(fragment.wallpaper.thumbnail);
			if (data != null && data.length > 0) {
				StreamUtils.writeBytes(uri.substring("file://".length()), data);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
		fragment.handler.obtainMessage(100, bitmap)
				.sendToTarget();
	}
}
