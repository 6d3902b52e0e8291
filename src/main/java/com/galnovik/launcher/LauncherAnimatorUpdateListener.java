/*
 * Animator update listener that sets the wallpaper background's alpha to each animated value.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
final Launcher launcher;
	
LauncherAnimatorUpdateListener(final Launcher launcher) {
	this.launcher = launcher;
}
	
@Override
public final void onAnimationUpdate(final ValueAnimator animation) {
		
	final float dimAlpha = (Float)animation.getAnimatedValue();
	// The value is used unchanged, so the animator's range is also the range of the dimming.
	WallpaperBackground.getInstance(launcher.mLauncher).setAlpha(dimAlpha);
}
}
