/*
 * Adds debugf, which writes a debug-level line through log.Logger.debug with the same pattern and
 * arguments.
 */
package com.belvodor.core;

/** com.belvodor.log.Logger with the names this package's callers use. */
public class Log extends com.belvodor.log.Logger {

	public static void debugf(String format, Object... args) {
		debug(format, args);
	}
}
