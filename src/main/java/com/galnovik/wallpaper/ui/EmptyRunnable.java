/*
 * Holds a WallpaperApplier reference; its run method does nothing.
 */
package com.galnovik.wallpaper.ui;

final class EmptyRunnable implements Runnable {

	final WallpaperApplier applier;

	EmptyRunnable(WallpaperApplier wallpaperApplier) {
		applier = wallpaperApplier;
	}

	@Override
	public final void run() {
	}
}
