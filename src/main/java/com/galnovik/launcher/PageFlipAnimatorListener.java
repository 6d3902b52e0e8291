/*
 * End listener that marks its PageFlipAnimator as idle by setting state to 0.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PageFlipAnimatorListener extends AnimatorListenerAdapter {
	final PageFlipAnimator owner;

	PageFlipAnimatorListener(final PageFlipAnimator transition) {
		this.owner = transition;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		// Also runs when the animator is cancelled, which is why startAnimation sets the state
		// again after cancelling.
		owner.state = 0;
	}
}
