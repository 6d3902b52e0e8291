/*
 * Saves the full wallpaper image to its download path and reports the outcome to the fragment's
 * handler as message 102, with arg1 set to 1 or 0. A copy already in the large-image cache is
 * moved into place. Otherwise the image is downloaded from the wallpaper's uri and written there.
 */
package com.galnovik.wallpaper.ui;

import java.io.File;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;

final class DetailDownloadTask implements Runnable {
	final WallpaperDetailFragment fragment;

	DetailDownloadTask(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void run() {
		String largeUri = fragment.wallpaper.getLargeImageUri();
		String path = largeUri.substring(7);
		File file = new File(path);
		if (file.exists()) {
			Logger.info("Download orignal pic from cache");
			String imageUri = fragment.wallpaper.getImageUri();
			String imagePath = imageUri.substring(7);
			// renameTo moves the cached file, so after a successful move it is no longer at the
			// large-image path.
			boolean moved = file.renameTo(new File(imagePath));
			fragment.handler.obtainMessage(102, moved ? 1 : 0, 0).sendToTarget();
		} else {
			Logger.info("Download orignal pic from http");
			byte[] data = HttpPoster.download(fragment.wallpaper.uri);
			if (data != null && data.length > 0) {
				String imageUri = fragment.wallpaper.getImageUri();
				String imagePath = imageUri.substring(7);
				StreamUtils.writeBytes(imagePath, data);
				fragment.handler.obtainMessage(102, 1, 0)
						.sendToTarget();
			} else {
				fragment.handler.obtainMessage(102, 0, 0)
						.sendToTarget();
			}
		}
	}
}
