/*
 * Animator update listener that passes each animated value straight to the folder as its icon
 * alpha.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class FolderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;

	final Folder folder;

	FolderUpdateListener(final Launcher launcher, final Folder folder) {

		this.launcher = launcher;
		this.folder = folder;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {

		final float value = (Float) animation.getAnimatedValue();
		// The value is applied as it is; the animator's range sets the alpha range, for example 0
		// to 1 for a full fade.
		folder.setIconAlpha(value);
	}
}
