/*
 * Animator update listener that cross-fades a cell layout against the wallpaper background. Each
 * frame the animated value becomes the wallpaper alpha and its complement becomes the layout
 * alpha.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class CellLayoutFadeInListener implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;

	final CellLayout layout;

	CellLayoutFadeInListener(final Launcher launcher, final CellLayout layout) {

		this.launcher = launcher;
		this.layout = layout;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {

		final float value = (Float) animation.getAnimatedValue();
		// The two alphas always add up to one: a value of 0.25 gives layout 0.75 and wallpaper
		// 0.25.
		layout.setAlpha(1.0f - value);
		WallpaperBackground.getInstance(launcher.mLauncher).setAlpha(value);
	}
}
