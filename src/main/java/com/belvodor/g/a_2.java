package com.belvodor.g;

import com.belvodor.os.SystemVersion;

/** SystemVersion.usesSubscriptionId() under its obfuscated name. */
public final class a_2 {

	public static boolean a() {
		return SystemVersion.usesSubscriptionId();
	}
}
