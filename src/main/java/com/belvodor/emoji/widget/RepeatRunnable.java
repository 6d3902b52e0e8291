/*
 * Repeat step of RepeatTouchListener: while a view is pressed, it reschedules itself interval ms
 * ahead under that view's token and then fires one click.
 */
package com.belvodor.emoji.widget;

import android.os.SystemClock;

final class RepeatRunnable implements Runnable {
	RepeatRunnable(RepeatTouchListener listener) {
		this.owner = listener;
	}

	final RepeatTouchListener owner;

	public final void run() {
		if (owner.pressedView != null) {
			owner.handler.removeCallbacksAndMessages(owner.pressedView);
			owner.handler.postAtTime(this, owner.pressedView, SystemClock.uptimeMillis() + owner.interval);
			owner.clickListener.onClick(owner.pressedView);
		}
	}
}
