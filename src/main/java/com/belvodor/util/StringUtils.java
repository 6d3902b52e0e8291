package com.belvodor.util;

import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

/** Text helpers; core.StringUtils is this class under another name. */
public class StringUtils {
	public static boolean isEmail(String text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	/** An address as a lookup key: an e-mail address in lower case, a number without separators. */
	public static String normalize(String address) {
		if (isEmail(address)) {
			return address.trim().toLowerCase();
		}
		return PhoneNumberUtils.stripSeparators(address);
	}
}
