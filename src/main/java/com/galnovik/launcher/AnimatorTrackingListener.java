/*
 * Keeps AnimatorHelper.runningAnimators current by removing each animator from it when the
 * animator is cancelled or ends; start and repeat events need no action.
 */
package com.galnovik.launcher;

import android.animation.Animator;

final class AnimatorTrackingListener implements Animator.AnimatorListener {

	@Override
	public final void onAnimationCancel(Animator animation) {
		AnimatorHelper.runningAnimators.remove(animation);
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		AnimatorHelper.runningAnimators.remove(animation);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

}
