/*
 * Passes each slide offset and its confirmed flag from the slider unchanged to the wallpaper
 * view's slideTo.
 */
package com.galnovik.wallpaper.ui;

import com.galnovik.themestore.widget.SlideListener;

final class DetailSliderListener implements SlideListener {
	final WallpaperDetailFragment fragment;

	DetailSliderListener(WallpaperDetailFragment wallpaperDetailFragment) {
		fragment = wallpaperDetailFragment;
	}

	@Override
	public final void onSlide(float delta, boolean confirmed) {
		fragment.wallpaperView.slideTo(delta, confirmed);
	}
}
