package com.belvodor.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** com.belvodor.io.i with the obfuscated names this package's callers use. */
public class i extends com.belvodor.io.i {

	public static View a(Context context, int layoutId, ViewGroup parent) {
		return inflate(context, layoutId, parent);
	}

	public static void b(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}
}
