/*
 * Consumes clicks with a handler that does nothing.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

final class SingleEmptyClickListener implements View.OnClickListener {
	final SingleFragment fragment;

	SingleEmptyClickListener(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void onClick(View arg0) {
	}
}
