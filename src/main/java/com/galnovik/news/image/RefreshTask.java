/*
 * Runnable that ImageLoader posts to its handler; running it submits a load for each queued view.
 */
package com.galnovik.news.image;

final class RefreshTask implements Runnable {
	final ImageLoader loader;
	
	RefreshTask(ImageLoader loader) {
		this.loader = loader;
	}
	@Override
	public final void run() {
		loader.processPendingViews();
	}

}
