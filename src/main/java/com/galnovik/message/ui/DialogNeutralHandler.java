/*
 * Dialog button handler that passes the fragment's pendingItem to resendAsSms. Items that are sent
 * or pending use sendCallback, others use resendCallback, and nothing happens when pendingItem is
 * null.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

import com.galnovik.message.MessageApp;

final class DialogNeutralHandler implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	
	DialogNeutralHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.pendingItem != null) {
			if (fragment.pendingItem.isSentOrPending()) {
				MessageApp.getMediaCache().resendAsSms(fragment.pendingItem,
						fragment.sendCallback);
			} else {
				MessageApp.getMediaCache().resendAsSms(fragment.pendingItem,
						fragment.resendCallback);
			}
		}
	}
	
}
