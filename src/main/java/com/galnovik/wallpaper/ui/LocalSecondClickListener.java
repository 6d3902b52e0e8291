/*
 * Opens the live wallpaper chooser through the local fragment on any click.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class LocalSecondClickListener implements View.OnClickListener {
	final LocalFragment fragment;

	LocalSecondClickListener(LocalFragment localFragment) {
		this.fragment = localFragment;
	}

	@Override
	public final void onClick(View v) {
		LocalFragment.openLiveWallpaperChooser(fragment);
	}
}
