package com.belvodor.os;

import android.os.Build;

public final class SystemVersion {
	/** From Android 5.0 the call log keys calls by subscription id. */
	public static boolean usesSubscriptionId() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean hasSubscriptionColumn() {
		return usesSubscriptionId();
	}
}
