/*
 * Hands the stream to WallpaperManager.setStream on the calling thread and turns an IOException
 * into false after printing its trace.
 */
package com.belvodor.io;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperSetter {
	/** Sets the system wallpaper from the stream; false when it cannot be set. */
	public static boolean setStream(Context context, InputStream stream) {
		try {
			WallpaperManager.getInstance(context).setStream(stream);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
