package com.galnovik.os.utils;

import android.os.Build;

public final class OsUtils {
	public static boolean isSd4930Model() {
		// Exact, case-sensitive match on the device model string.
		return Build.MODEL.equals("SD4930UR");
	}

	/**
	 * The launcher paints its own default wallpaper on the SD4930UR only.
	 */
	public static boolean shouldApplyDefaultWallpaper() {
		return isSd4930Model();
	}
}
