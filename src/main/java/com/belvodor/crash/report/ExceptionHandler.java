/*
 * CidStore calls it with each uncaught throwable, before the earlier default handler runs.
 */
package com.belvodor.crash.report;

/** Takes an exception that no code caught (CrashReporter writes it to a log file). */
public interface ExceptionHandler {
	void handleException(Throwable ex);
}
