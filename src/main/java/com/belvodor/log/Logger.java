/*
 * Every level formats through the private format step and writes under the shared TAG with the
 * matching android.util.Log method. log and info both write at info level, and logFormat is just
 * log.
 */
package com.belvodor.log;

import android.util.Log;

/**
 * The maker library's logger, over android.util.Log. A message with arguments is a
 * String.format pattern; without arguments it is written as it is. util.Logger,
 * common.Logger, core.Logger, core.Log and c.m are this class under other names.
 */
public class Logger {
	/**
	 * Package-private, so other classes in this package can write under the same tag.
	 */
	static final String TAG = "belvodor";

	protected Logger() {
	}

	public static void log(String msg, Object... args) {
		Log.i(TAG, format(msg, args));
	}

	public static void logFormat(String format, Object... args) {
		log(format, args);
	}

	public static void debug(String msg, Object... args) {
		Log.d(TAG, format(msg, args));
	}

	public static void info(String msg, Object... args) {
		Log.i(TAG, format(msg, args));
	}

	public static void warn(String msg, Object... args) {
		Log.w(TAG, format(msg, args));
	}

	public static void error(String msg, Object... args) {
		Log.e(TAG, format(msg, args));
	}

	public static void error(Throwable e) {
		// Passing e as the third argument logs its stack trace as well; a null throwable gives the
		// text "null".
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void verbose(String msg, Object... args) {
		Log.v(TAG, format(msg, args));
	}

	private static String format(String msg, Object... args) {
		if (args == null || args.length == 0) {
			// Without arguments the text is not parsed as a pattern, so a literal % is written as
			// it is, and a null message becomes "null".
			return String.valueOf(msg);
		}
		// With arguments, a pattern that does not match them makes String.format throw.
		return String.format(msg, args);
	}
}
