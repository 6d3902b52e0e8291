/*
 * Reports the outcome of saving account info as toasts while the fragment is attached. Result code
 * 1 with user id "0" shows nothing. Ids "-2" and "-3" choose the rejected and invalid messages,
 * and any other id or result code shows the save-failed message.
 */
package com.galnovik.account.ui;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountInfo;

final class SaveInfoCallback implements ResultCallback {
	final PersonalInfoFragment fragment;

	SaveInfoCallback(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int resultCode, String description, Object result) {
		if (this.fragment.isAdded()) {
			if (resultCode == 1) {
				AccountInfo info = (AccountInfo) result;
				if (!info.getUserId().equals("0")) {
					if (info.getUserId().equals("-2"))
						ActivityUtils.toast(AccountStrings.infoRejectedMessage);
					else if (info.getUserId().equals("-3"))
						ActivityUtils.toast(AccountStrings.infoInvalidMessage);
					else
						ActivityUtils.toast(AccountStrings.infoSaveFailedMessage);
				}
			}else{
				ActivityUtils.toast(AccountStrings.infoSaveFailedMessage);
			}
		}
	}
}
