package com.belvodor.util;

public final class Formatter extends DateFormatter {
	/** A time given in seconds since the epoch, as "yyyy-MM-dd HH:mm:ss". */
	public static String formatTime(long seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}
}
