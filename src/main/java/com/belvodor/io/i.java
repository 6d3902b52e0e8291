package com.belvodor.io;

import android.content.Context;
import android.content.Intent;

/** ActivityUtils under its obfuscated names. */
public class i extends ActivityUtils {

	public static boolean a(Context context, Intent intent) {
		return startActivitySafely(context, intent);
	}

	public static void a(int resId) {
		showToast(resId);
	}
}
