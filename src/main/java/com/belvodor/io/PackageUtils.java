/*
 * Checks whether a package is installed: PackageManager either returns its info or throws
 * NameNotFoundException, which is read as not installed.
 */
package com.belvodor.io;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
