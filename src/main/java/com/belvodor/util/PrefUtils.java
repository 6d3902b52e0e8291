package com.belvodor.util;

import android.content.Context;

import com.belvodor.io.ActivityUtils;

/** io.ActivityUtils's preferences under the name the launcher uses. */
public final class PrefUtils extends ActivityUtils {
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}
}
