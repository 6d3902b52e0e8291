/*
 * Runnable that calls the fragment's refresher, so a refresh can be scheduled on whatever runs it.
 */
package com.galnovik.appstore.ui;

final class RecommendRefreshTask implements Runnable {
	final RecommandsAppFragment fragment;

	RecommendRefreshTask(RecommandsAppFragment recommandsappfragment) {
		super();
		fragment = recommandsappfragment;
	}

	public final void run() {
		fragment.refresher.refresh();
	}
}
