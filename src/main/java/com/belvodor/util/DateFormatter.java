package com.belvodor.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time texts. io.DateFormatter, Formatter and c.c are this class under other names.
 */
public class DateFormatter {
	protected DateFormatter() {
	}

	/** The current time in the pattern, e.g. "yyyyMMdd-HHmmss". */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String formatNow(String pattern) {
		return format(pattern);
	}

	/** A time given in seconds since the epoch, in the pattern. */
	public static String format(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}

	/** A list date in milliseconds: the time for today, the date otherwise. */
	public static String format(Context context, long millis) {
		if (DateUtils.isToday(millis)) {
			return android.text.format.DateFormat.getTimeFormat(context).format(new Date(millis));
		}
		return formatDate(context, millis);
	}

	/** The date of a time in milliseconds, in the user's date format. */
	public static String formatDate(Context context, long millis) {
		return android.text.format.DateFormat.getDateFormat(context).format(new Date(millis));
	}
}
