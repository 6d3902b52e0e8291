/*
 * Reports the release of the Enter key as handled, so the view does not process it further. The
 * Enter press and all other keys pass through.
 */
package com.galnovik.wallpaper.ui;

import android.view.KeyEvent;
import android.view.View;

final class SingleKeyListener implements View.OnKeyListener {
	final SingleFragment fragment;

	SingleKeyListener(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER;
	}
}
