/*
 * Builds a dial intent whose data is a "tel" URI made from the number, and starts it through
 * ActivityUtils. Outside the main package the intent is pinned to a named dialer activity.
 */
package com.galnovik.message.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvodor.io.ActivityUtils;
import com.galnovik.message.MessageApp;

/** Opens the dialer on a number, as the recipient popup's dial button does. */
public final class DialUtils {
	private DialUtils() {
	}

	public static void dial(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// Uri.fromParts encodes the number as the scheme-specific part, so a '#' stays in the
		// number.
		intent.setData(Uri.fromParts("tel", number, null));
		// Outside the main package the dialer class is named explicitly.
		if (!MessageApp.isMainPackage()) {
			intent.setClassName(context, "com.galnovik.os.PhoneActivity");
		}
		ActivityUtils.startActivitySafely(context, intent);
	}
}
