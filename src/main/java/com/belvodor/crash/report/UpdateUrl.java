/*
 * get() builds the update-check address by joining a host and a path, producing a new string on
 * each call.
 */
package com.belvodor.crash.report;

/** Where UpdateChecker posts the app's version to learn of a newer one. */
public final class UpdateUrl {
	private UpdateUrl() {
	}

	public static String get() {
		return String.format("%s%s", "http://gets.vendor.example",
				"/app_interface/UpdateAction?method=check_update_db");
	}
}
