/*
 * Animator update listener that cross-fades a cell layout against the wallpaper background. The
 * animated value sets the wallpaper alpha, and one minus it sets the layout alpha.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class CellLayoutFadeListener implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;

	final CellLayout layout;

	CellLayoutFadeListener(final Launcher launcher, final CellLayout layout) {

		this.launcher = launcher;
		this.layout = layout;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {

		final float value = (Float) animation.getAnimatedValue();
		// When the animation ends at 1.0, the layout is fully transparent and the wallpaper fully
		// opaque; at 0.0 it is the other way round.
		layout.setAlpha(1.0f - value);
		WallpaperBackground.getInstance(launcher.mLauncher).setAlpha(value);
	}
}
