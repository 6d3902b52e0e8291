/*
 * Focus listener that collapses the fragment's bottom container whenever the watched view gains
 * focus; losing focus is only logged.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.belvodor.util.Logger;

final class InputFocusHandler implements View.OnFocusChangeListener {
	final MessageListFragment fragment;
	
	InputFocusHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		Logger.debug("body editor onFocusChange focus:" + hasFocus);
		if (hasFocus) {
			fragment.hideBottomContainer();
		}
	}
}
