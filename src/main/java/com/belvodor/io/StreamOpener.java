/*
 * Opens an InputStream for a path string, choosing the content resolver, the app's assets or a
 * plain file by prefix; any open failure prints a stack trace and returns null.
 */
package com.belvodor.io;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class StreamOpener {
	public static InputStream openStream(Context context, String path) {
		InputStream is = null;
		if (path.startsWith("android.resource://")) {
			try {
				is = context.getContentResolver().openInputStream(
						Uri.parse(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			if (path.startsWith("file://")) {
				path = path.substring(7);
			}
			if (path.startsWith("/android_asset/")) {
				// Skips the 15 characters of "/android_asset/" to get the asset-relative name.
				String name = path.substring(15);
				try {
					is = context.getAssets().open(name);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					is = new FileInputStream(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when opening failed, so callers must check.
		return is;
	}
}
