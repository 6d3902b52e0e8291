/*
 * Opens the wallpaper chooser through the local fragment on any click of the attached view.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class LocalActionClickListener implements View.OnClickListener {
	final LocalFragment fragment;

	LocalActionClickListener(LocalFragment localFragment) {
		this.fragment = localFragment;
	}

	@Override
	public final void onClick(View v) {
		LocalFragment.openWallpaperChooser(fragment);
	}
}
