/*
 * Holds a single listener. On each layout pass whose changed flag is set, it posts a
 * HeightChangedRunnable carrying the new left, top, right and bottom edges.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its size listener its new edges, after the layout pass, when its bounds
 * change (the soft keyboard opening or closing above the composer).
 */
public class HeightChangedLinearLayout extends LinearLayout {
	HeightChangeListener sizeListener;

	public HeightChangedLinearLayout(Context context) {
		super(context);
	}

	public HeightChangedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSizeListener(HeightChangeListener listener) {
		sizeListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Posting defers the report until the current layout pass has returned, and passes
			// where the bounds stayed the same post nothing.
			post(new HeightChangedRunnable(this, l, t, r, b));
		}
	}
}
