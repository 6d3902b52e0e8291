/*
 * Background job that opens a theme ZIP and passes its default wallpaper entry, JPEG first with
 * PNG as fallback, to WallpaperHelper.setWallpaper. A package with neither entry, or an I/O error,
 * ends silently.
 */
package com.galnovik.themestore.util;

import android.content.Context;

import com.belvodor.android.WallpaperHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class WallpaperExtractTask implements Runnable {
	final String filePath;
	final Context context;

	WallpaperExtractTask(String filePath, Context context) {
		this.filePath = filePath;
		this.context = context;
	}

	@Override
	public final void run() {
		ZipFile zipFile = null;
		InputStream zipInputStream = null;
		try {
			zipFile = new ZipFile(filePath);
			String path = "wallpaper/default_wallpaper.jpg";
			ZipEntry zipEntry = zipFile.getEntry(path);
			if (zipEntry == null) {
				path = "wallpaper/default_wallpaper.png";
				zipEntry = zipFile.getEntry(path);
			}
			if (zipEntry != null) {
				zipInputStream = zipFile.getInputStream(zipEntry);
				if (zipInputStream != null) {
					WallpaperHelper.setWallpaper(context, zipInputStream);
				}
			}
		} catch (IOException e) {
			;
		} finally {
			// Closing the ZipFile also closes the entry stream it opened.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
