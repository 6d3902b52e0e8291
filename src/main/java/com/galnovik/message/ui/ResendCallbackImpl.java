/*
 * Reports send outcomes to MessageListFragment. onResult refreshes through MessageConfig and maps
 * three error codes to messages; for -10203 it also drops the cached recipient and turns service
 * mode off. onSend adopts the message's thread id once one exists and leaves address mode.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ActivityUtils;
import com.belvodor.util.Logger;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessageSendCallback;

final class ResendCallbackImpl implements MessageSendCallback {
	final MessageListFragment fragment;
	
	ResendCallbackImpl(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int retcode, String retmsg, Object resultObj) {
		Logger.infoFormat("retcode:%s, retmsg:%s", Integer.valueOf(retcode), retmsg);
		MessageConfig.sendRefresh();

		// -10203 acts only when the result object is a MessageItem; codes not listed here are just
		// logged after the refresh.
		if (retcode == -10203) {
			if (resultObj instanceof MessageItem) {
				MessageApp.getRecipientCache().remove(
						((MessageItem) resultObj).getAddress());
				MessageListFragment.setServiceMode(fragment, false);
				fragment.showMessage(fragment.getString(StringRes.send_error_code_10203));
			}
		} else if (retcode == -20201) {
			fragment.showMessage(fragment.getString(StringRes.send_error_code_20201));
		} else if (retcode == -20107) {
			MessageListFragment.showMessageDialog(fragment,
					fragment.getString(StringRes.send_error_code_20107), "", fragment.okListener);
		}
	}

	@Override
	public final void onSend(MessageItem item) {
		if (item == null) {
			ActivityUtils.showToast(StringRes.send_failed);
		} else {
			// A thread id of 0 or less leaves the fragment's thread unchanged and skips the second
			// refresh; the keyboard is hidden either way.
			if (item.getThreadId() > 0L) {
				fragment.threadId = item.getThreadId();
				// Address mode ends on the first message that gets a thread: the contact menu is
				// shown, the recipients hidden and the name loaded, all before clearAddressMode.
				if (fragment.isAddressMode) {
					fragment.showContactMenu();
					fragment.hideRecipients();
					fragment.loadContactName();
					MessageListFragment.clearAddressMode(fragment);
				}
				MessageConfig.sendRefresh();
			}
			fragment.hideKeyboard();
		}
	}
	
}
