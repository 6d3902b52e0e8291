/*
 * Runs the detail fragment's performAction for any dialog button, since the pressed button's index
 * is ignored.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

final class DetailDialogClickListener implements
		DialogInterface.OnClickListener {
	final WallpaperDetailFragment fragment;

	DetailDialogClickListener(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		fragment.performAction();
	}
}
