/*
 * Acts on the answer to a nickname save, keyed on the AccountInfo user id, and ignores a detached
 * fragment or any result code other than 1. "0" confirms the save and clears the preference's
 * modified flag. "-1" reports rejection and resets the value from getNicknameFromAccount("").
 * "-999" goes through accountHelper to renew the token or add an account. Other ids report
 * failure.
 */
package com.galnovik.account.ui;

import android.accounts.Account;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountInfo;

final class SyncResultCallback implements ResultCallback {
	final PersonalInfoFragment fragment;

	SyncResultCallback(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int statusCode, String reason, Object obj) {
		if (this.fragment.isAdded() && statusCode == 1) {
			AccountInfo info = (AccountInfo) obj;
			if (info.getUserId().equals("0")) {
				ActivityUtils.toast(AccountStrings.nicknameSavedMessage);
				if (this.fragment.isAdded())
					this.fragment.nicknamePreference.setModified(false);
			} else if (info.getUserId().equals("-999")) {
				// renew the auth token, or add an account when none exists
				Account account = this.fragment.accountHelper.getAccount();
				if (account != null) {
					this.fragment.accessToken = this.fragment.accountHelper
							.getAuthToken(account);
					// When getAuthToken returns null, no token is invalidated and no new request
					// is made.
					if (this.fragment.accessToken != null) {
						this.fragment.accountHelper
								.invalidateAuthToken(this.fragment.accessToken);
						// The token stored in the fragment's accessToken is invalidated first; a
						// new one is then requested with the fragment's tokenHandler as the
						// receiver.
						this.fragment.accountHelper.requestAuthToken(account,
								this.fragment.tokenHandler);
					}
				} else {
					this.fragment.accountHelper
							.addAccount(this.fragment.tokenCallback);
				}
			} else if (info.getUserId().equals("-1")) {
				ActivityUtils.toast(AccountStrings.nicknameRejectedMessage);
				if (this.fragment.isAdded())
					this.fragment.nicknamePreference
							.setValue(this.fragment.getNicknameFromAccount(""));
			} else {
				ActivityUtils.toast(AccountStrings.nicknameSaveFailedMessage);
			}
		}
	}
}
