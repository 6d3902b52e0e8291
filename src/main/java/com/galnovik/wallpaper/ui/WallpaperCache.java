/*
 * Holds one static bitmap and a fixed imagecache.png URI in the data folder, which
 * ApplyWallpaperTask treats as meaning that bitmap. saveCachedBitmap writes the bitmap to the
 * wallpaper folder under a name formatted with yyyyMMdd-HHmmss plus .png and returns its file URI.
 * It returns an empty string when nothing is cached.
 */
package com.galnovik.wallpaper.ui;

import android.graphics.Bitmap;

import com.belvodor.util.DateFormatter;
import com.belvodor.io.ActivityUtils;
import com.galnovik.wallpaper.WallpaperPaths;

public final class WallpaperCache {

	public static final String cacheUri = "file://" + WallpaperPaths.getDataDirPath() + "imagecache.png";

	private static Bitmap cachedBitmap;

	public static Bitmap getCachedBitmap() {
		return cachedBitmap;
	}

	public static String saveCachedBitmap() {
		String uri = "";
		if (cachedBitmap != null) {
			String fmt = DateFormatter.format("yyyyMMdd-HHmmss");
			fmt = fmt + ".png";
			uri = "file://" + WallpaperPaths.getWallpaperDirPath() + fmt;
			ActivityUtils.saveBitmap(cachedBitmap, uri);
		}
		return uri;
	}
}
