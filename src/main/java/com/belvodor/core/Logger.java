/*
 * Adds two aliases: print writes at info level through log, and logException passes the throwable
 * to error, which logs its stack trace.
 */
package com.belvodor.core;

/** com.belvodor.log.Logger with the names this package's callers use. */
public class Logger extends com.belvodor.log.Logger {

	public static void print(String msg, Object... args) {
		log(msg, args);
	}

	public static void logException(Throwable e) {
		error(e);
	}
}
