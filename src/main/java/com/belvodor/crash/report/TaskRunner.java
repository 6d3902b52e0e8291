/*
 * A static single-thread queue: tasks run one at a time, in the order they were submitted, on a
 * thread named crash-task.
 */
package com.belvodor.crash.report;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs the reporter's uploads one after another on a background thread. */
public final class TaskRunner {
	/**
	 * The thread is a daemon, so a pending upload does not keep the JVM from exiting.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "crash-task");
			thread.setDaemon(true);
			return thread;
		}
	});

	private TaskRunner() {
	}

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
