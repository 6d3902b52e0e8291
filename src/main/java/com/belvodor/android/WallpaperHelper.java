/*
 * Passes the context and stream straight to WallpaperSetter.setStream and returns its result.
 */
package com.belvodor.android;

import android.content.Context;

import com.belvodor.io.WallpaperSetter;

import java.io.InputStream;

public final class WallpaperHelper {
	public static boolean setWallpaper(Context context, InputStream stream) {
		return WallpaperSetter.setStream(context, stream);
	}
}
