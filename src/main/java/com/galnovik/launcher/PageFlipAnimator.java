/*
 * Runs a two-way float animation from 0 to 128 over at most 900 ms. forward heads toward 128 and
 * reverse heads back toward 0. A new run starts from the value the previous run had reached, and
 * it gets only the time that run had left. The state field is 1 or 2 while a run is going, and the
 * listener resets it to 0 when a run ends.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

public final class PageFlipAnimator {
	private boolean first;

	private Object tag;

	int state;

	private ValueAnimator animator;

	private long duration;

	private float startValue;

	private float endValue;

	public PageFlipAnimator() {
		first = true;
		tag = null;
		state = 0;
		duration = 900L;
		startValue = 0.0F;
		endValue = 128.0F;
		// One animator is made here and reused by every later run.
		animator = AnimatorHelper.animateFloats(new float[] { 0.0F, 128.0F }).setDuration(duration);
		animator.addListener(new PageFlipAnimatorListener(this));
	}

	private void startAnimation(final int action) {
		final long time = animator.getCurrentPlayTime();
		float target = 0.0F;
		float start = startValue;
		// Any action other than 1 goes back to the start value, 0.
		if (action == 1) {
			target = endValue;
		} else {
			target = startValue;
		}
		// The first run starts at startValue, since the animator has produced no value yet; later
		// runs start from wherever the last one stopped.
		if (!first) {
			start = ((Float) animator.getAnimatedValue()).floatValue();
		}
		// Cancelling a running animator calls the listener's end callback, which sets state to 0.
		// That is why state is set after the cancel.
		animator.cancel();
		state = 0;
		state = action;
		long d = duration - time;
		// Remaining time example: reversing 300 ms into a run gives 900 - 300 = 600 ms. The clamp
		// keeps the result between 0 and 900.
		d = Math.max(0L, Math.min(d, duration));
		animator.setDuration(d);
		animator.setFloatValues(new float[] { start, target });
		animator.start();
		first = false;
	}

	public final void forward() {
		startAnimation(1);
	}

	public final void setTag(final Object tag) {
		this.tag = tag;
	}

	public final void reverse() {
		startAnimation(2);
	}

	public final Object getTag() {
		return tag;
	}

	public final ValueAnimator getAnimator() {
		return animator;
	}
}
