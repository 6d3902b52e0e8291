/*
 * Enables the fragment's send toggle button while the edited text is non-empty and disables it
 * once the text is empty. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.galnovik.message.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
	final MessageListFragment fragment;
	
	InputTextWatcher(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.length() > 0) {
			fragment.sendToggleButton.setEnabled(true);
		} else {
			fragment.sendToggleButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
