/*
 * Shows a toast for a request's outcome, but only while the fragment is attached. A result code of
 * 1 with an AccountInfo user id of "0" gives the done message; anything else gives the failed
 * message.
 */
package com.galnovik.account.ui;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountInfo;

final class InfoResultCallback implements ResultCallback {
	final PersonalInfoFragment fragment;

	InfoResultCallback(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int resultCode, String message, Object result) {
		if (this.fragment.isAdded())
			if (resultCode == 1) {
				// Assumes result is a non-null AccountInfo whenever resultCode is 1.
				if (((AccountInfo) result).getUserId().equals("0"))
					ActivityUtils.toast(AccountStrings.requestDoneMessage);
				else
					ActivityUtils.toast(AccountStrings.requestFailedMessage);
			} else {
				ActivityUtils.toast(AccountStrings.requestFailedMessage);
			}
	}
}
