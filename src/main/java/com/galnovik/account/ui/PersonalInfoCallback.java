/*
 * Handles the reply to PersonalInfoFragment's autograph update, acting only when the fragment is
 * attached and state is 1. The reply's user id decides the outcome. "0" shows a success toast.
 * "-999" invalidates the cached token and requests a new one through the fragment's tokenHandler,
 * or adds an account when there is none. Any other id shows a failure toast.
 */
package com.galnovik.account.ui;

import android.accounts.Account;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.R;
import com.galnovik.account.model.AccountInfo;

final class PersonalInfoCallback implements ResultCallback {
	final PersonalInfoFragment owner;

	PersonalInfoCallback(PersonalInfoFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onResult(int state, String errorMsg, Object data) {
		if (owner.isAdded()) {
			if (state == 1) {
				AccountInfo info = (AccountInfo) data;
				if (info.getUserId().equals("0")) {
					ActivityUtils.showToast(R.string.update_success);
				} else if (info.getUserId().equals("-999")) {
					Account account = owner.accountHelper.getAccount();
					if (account != null) {
						owner.accessToken = owner.accountHelper
								.getToken(account);
						// When no token is cached there is nothing to invalidate, and no new token
						// is requested.
						if (owner.accessToken != null) {
							owner.accountHelper.invalidateToken(owner.accessToken);
							owner.accountHelper.requestToken(account, owner.tokenHandler);
						}
					} else {
						owner.accountHelper.addAccount(owner.tokenCallback);
					}
				} else {
					ActivityUtils.showToast(R.string.update_failed);
				}
			}
		}
	}
}
