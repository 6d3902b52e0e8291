package com.belvodor.util;

public final class PhoneUtils {
	/** A number without a country code: it starts with neither '+' nor "00". */
	public static boolean isLocalNumber(String number) {
		return !number.startsWith("+") && !number.startsWith("00");
	}
}
