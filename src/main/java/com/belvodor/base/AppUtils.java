/*
 * String preference helpers that work on the same store as the inherited prefs(context): the
 * context's default shared preferences. Every other helper comes from io.ActivityUtils unchanged.
 */
package com.belvodor.base;

import android.content.Context;

import com.belvodor.io.ActivityUtils;

/** io.ActivityUtils under the name the message list uses, with string preferences. */
public final class AppUtils extends ActivityUtils {
	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void setString(Context context, String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// getString straight after already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean contains(Context context, String key) {
		return prefs(context).contains(key);
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
