/*
 * Loads the full-size bitmap off the main thread and posts it as message 101; it is null when
 * every source fails. A downloaded wallpaper is decoded from its image file. Otherwise the
 * large-image cache file is tried, and on a miss the image is fetched from the wallpaper's uri,
 * written to that cache path and decoded from the bytes.
 */
package com.galnovik.wallpaper.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.themestore.util.BitmapDecoder;

final class DetailOriginalPicLoader implements Runnable {
	final WallpaperDetailFragment fragment;

	DetailOriginalPicLoader(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void run() {
		Logger.info("Load orignal pic");
		Bitmap bitmap;
		if (fragment.isDownloaded) {
			String largeUri = fragment.wallpaper.getImageUri();
			String path = largeUri.substring(7);
			bitmap = BitmapFactory.decodeFile(path);
		} else {
			String largeUri = fragment.wallpaper.getLargeImageUri();
			bitmap = BitmapDecoder.decodeFromUri(fragment.context, largeUri);
			if (bitmap == null) {
				byte[] data = HttpPoster.download(fragment.wallpaper.uri);
				if (data != null && data.length > 0) {
					StreamUtils.writeBytes(largeUri.substring("file://".length()), data);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		}
		fragment.handler.obtainMessage(101, bitmap)
				.sendToTarget();
	}
}
