package com.galnovik.settings;

//Declare Id here
public final class SettingsIdRes {
	public static final int RES_ID;
	static {
		// A static-block assignment is not a compile-time constant, so callers read it at runtime.
		RES_ID = 2131362060;
	}
}
