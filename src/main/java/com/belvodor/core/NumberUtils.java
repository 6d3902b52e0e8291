/*
 * A single static test over android.telephony.PhoneNumberUtils; null input returns false without
 * calling it.
 */
package com.belvodor.core;

import android.telephony.PhoneNumberUtils;

public final class NumberUtils {
	/** A phone number: digits with an optional leading '+', once separators are removed. */
	public static boolean isPhoneNumber(String text) {
		return text != null && PhoneNumberUtils.isGlobalPhoneNumber(
				PhoneNumberUtils.stripSeparators(text));
	}
}
