package com.galnovik.wallpaper.ui;

/**
 * Selects grid position 1 and starts the image loads that waited.
 */
final class SingleSelectionRunnable implements Runnable {
	final SingleFragment fragment;

	SingleSelectionRunnable(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void run() {
		fragment.gridView.setSelection(1);
		fragment.imageLoader.executePending();
	}
}
