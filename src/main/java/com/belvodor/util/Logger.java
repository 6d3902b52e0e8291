package com.belvodor.util;

/** com.belvodor.log.Logger with the names this package's callers use. */
public class Logger extends com.belvodor.log.Logger {

	public static void d(String msg, Object... args) {
		debug(msg, args);
	}

	public static void d(Throwable e) {
		error(e);
	}

	public static void i(String msg, Object... args) {
		info(msg, args);
	}

	public static void w(String msg, Object... args) {
		warn(msg, args);
	}

	public static void debugFormat(String format, Object... args) {
		debug(format, args);
	}

	public static void infoFormat(String format, Object... args) {
		info(format, args);
	}

	public static void logf(String format, Object... args) {
		log(format, args);
	}

	public static void exception(Throwable e) {
		error(e);
	}
}
