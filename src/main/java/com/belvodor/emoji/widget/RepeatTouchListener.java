/*
 * Turns press-and-hold on a view into repeated clicks: one click on touch down, a second after 500
 * ms, then one every 20 ms until release, cancel or an outside touch. Handler posts use the
 * pressed view as token, so release can drop them all at once.
 */
package com.belvodor.emoji.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class RepeatTouchListener implements View.OnTouchListener {
	final View.OnClickListener clickListener;
	private Runnable repeatAction = new RepeatRunnable(this);
	/**
	 * The Handler is bound to the Looper of the thread that creates the listener, which runs the
	 * repeats.
	 */
	Handler handler = new Handler();
	final int interval;
	private int delay;
	View pressedView;

	public RepeatTouchListener(View.OnClickListener listener) {
		this(listener, (byte)0);
	}

	private RepeatTouchListener(View.OnClickListener listener, byte byteZero) {
		if (listener == null)
			throw new IllegalArgumentException("null runnable");
		delay = 500;
		interval = 20;
		clickListener = listener;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedView = v;
			v.setSelected(true);
			handler.removeCallbacks(repeatAction);
			handler.postAtTime(repeatAction, pressedView, SystemClock.uptimeMillis() + delay);
			clickListener.onClick(v);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			v.setSelected(false);
			handler.removeCallbacksAndMessages(pressedView);
			// Clearing pressedView also stops a run that was already dequeued, since
			// RepeatRunnable checks it first.
			pressedView = null;
			break;
		
		default:
			ret = false;
			break;
		}
		return ret;
	}
}
