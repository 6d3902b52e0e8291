/*
 * Constructing an instance installs it as the process-wide default handler and keeps the handler
 * it replaced. Each uncaught exception goes first to the reporter, when one has been set, and then
 * to that earlier handler, so the report is written before the earlier handler runs. Until
 * setReporter is called, exceptions go only to the earlier handler.
 */
package com.belvodor.crash.report;

/**
 * The JVM's default uncaught-exception handler while the app runs: an exception no code caught
 * goes first to the reporter set here, then to the handler that was the default before.
 */
public final class CidStore implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous;
	private ExceptionHandler reporter;

	public CidStore() {
		// This read must come before the set on the next line: in the other order, previous would
		// be this object and the chain would call itself.
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void setReporter(ExceptionHandler reporter) {
		this.reporter = reporter;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (reporter != null) {
			reporter.handleException(ex);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
