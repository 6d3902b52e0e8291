/*
 * A TextWatcher whose three callbacks do nothing, so attaching it changes no behaviour.
 */
package com.galnovik.wallpaper.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class SingleTextWatcher implements TextWatcher {
	final SingleFragment fragment;

	SingleTextWatcher(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}
}
