/*
 * When run, starts the local fragment's pending thumbnail loads.
 */
package com.galnovik.wallpaper.ui;

final class LocalRefreshRunnable implements Runnable {
	final LocalFragment fragment;

	LocalRefreshRunnable(LocalFragment localFragment) {
		this.fragment = localFragment;
	}

	@Override
	public final void run() {
		fragment.thumbnailLoader.executePending();
	}
}
