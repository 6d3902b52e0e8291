package com.belvodor.c;

import com.belvodor.util.DateFormatter;

public final class c {
	/** A time given in seconds since the epoch, in the pattern. */
	public static String a(long seconds, String pattern) {
		return DateFormatter.format(seconds, pattern);
	}
}
