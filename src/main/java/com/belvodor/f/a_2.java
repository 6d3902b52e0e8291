package com.belvodor.f;

import android.content.Context;

import com.belvodor.app.AppContext;

/** AppContext.getContext() under its obfuscated name. */
public final class a_2 {

	public static Context a() {
		return AppContext.getContext();
	}
}
