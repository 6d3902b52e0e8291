package com.belvodor.a;

import android.content.Context;

import com.belvodor.io.PackageUtils;

public final class d {
	/** Whether the package is installed. */
	public static boolean a(Context context, String packageName) {
		return PackageUtils.isPackageInstalled(context, packageName);
	}
}
