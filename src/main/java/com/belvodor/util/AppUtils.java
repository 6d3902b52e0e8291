package com.belvodor.util;

import android.content.Context;

import com.belvodor.io.ActivityUtils;

/** io.ActivityUtils under the name the launcher uses. */
public final class AppUtils extends ActivityUtils {
	private static boolean initialized;

	/** False on the first call in this process, true after: what it guards runs once. */
	public static synchronized boolean isInitialized(Context context) {
		boolean was = initialized;
		initialized = true;
		return was;
	}
}
