/*
 * Click handler that collapses the fragment's bottom container and then hides the keyboard.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.belvodor.util.Logger;

final class ForwardClickHandler implements View.OnClickListener {
	final MessageListFragment fragment;
	
	ForwardClickHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Logger.debugFormat("ListView onclick");
		fragment.hideBottomContainer();
		fragment.hideKeyboard();
	}
}
