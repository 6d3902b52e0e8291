/*
 * A Runnable posted by WebImageLoader to its Handler, so that flushPending runs on that handler's
 * thread.
 */
package com.galnovik.news.task;

final class FlushRunnable implements Runnable {
	final WebImageLoader loader;

	FlushRunnable(WebImageLoader webImageLoader) {
		this.loader = webImageLoader;
	}

	public final void run() {
		this.loader.flushPending();
	}
}
