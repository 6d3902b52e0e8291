package com.galnovik.dialer.dialer;

import android.view.View;

import com.galnovik.dialer.IdRes;

final class DialerButtonLongClickListener implements View.OnLongClickListener {
	final DialerFragment fragment;

	DialerButtonLongClickListener(DialerFragment dialerfragment) {
		fragment = dialerfragment;
	}

	@Override
	public final boolean onLongClick(View view) {
		boolean isHandled = false;

		// A long press on the zero key sends the plus key code.
		if (view.getId() == IdRes.zero) {
			fragment.sendDtmfKey(81);

			isHandled = true;
		}

		// Every key except zero returns false, so its long press is left unconsumed.
		return isHandled;
	}
}
