/*
 * Forwards a cancel of the progress dialog to the WallpaperApplier, which dismisses it and cancels
 * the apply task.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

final class ApplyCancelListener implements DialogInterface.OnCancelListener {
	final WallpaperApplier applier;

	ApplyCancelListener(WallpaperApplier wallpaperApplier) {
		applier = wallpaperApplier;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		applier.cancel();
	}
}
