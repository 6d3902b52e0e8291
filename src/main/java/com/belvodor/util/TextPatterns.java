package com.belvodor.util;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The platform's link patterns (android.util.Patterns). */
public final class TextPatterns {
	public static final Pattern WEB_URL = Patterns.WEB_URL;
	public static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
	public static final Pattern PHONE = Patterns.PHONE;

	/** The digits and '+' of the matched phone number. */
	public static String extractPhoneNumber(Matcher matcher) {
		return Patterns.digitsAndPlusOnly(matcher);
	}
}
