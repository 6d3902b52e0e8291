/*
 * When run, starts the category fragment's pending thumbnail loads.
 */
package com.galnovik.wallpaper.ui;

final class CategoryRefreshRunnable implements Runnable {
	final CategoryFragment fragment;

	CategoryRefreshRunnable(CategoryFragment categoryFragment) {
		this.fragment = categoryFragment;
	}

	@Override
	public final void run() {
		fragment.thumbnailLoader.executePending();
	}
}
