/*
 * Receives the reply to BindingEmailFragment's token request. A message with what 1 carries the
 * token under "token" in its data bundle. A token is stored and confirm is enabled. No token
 * starts reauthentication with the fragment's emailTokenCallback.
 */
package com.galnovik.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BindingEmailHandler extends Handler {
	final BindingEmailFragment owner;

	BindingEmailHandler(BindingEmailFragment re) {
		owner = re;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages with any other what value only reach the superclass.
		switch (msg.what) {
		case 1:
			// Skipped when the fragment is no longer attached, so its views and helper are not
			// touched.
			if (owner.isAdded()) {
				Bundle result = msg.getData();
				owner.accessToken = result
						.getString("token");
				if (owner.accessToken == null) {
					owner.accountHelper.reauthenticate(owner.emailTokenCallback);
				} else {
					owner.confirmButton.setEnabled(true);

				}
			}
		}
		super.handleMessage(msg);
	}
}
