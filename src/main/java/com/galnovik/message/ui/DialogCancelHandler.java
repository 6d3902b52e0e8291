/*
 * Dialog button handler that resends the fragment's pendingItem through the media cache. Items
 * that are sent or pending get sendCallback, others get resendCallback, and nothing happens when
 * no item is pending.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

import com.galnovik.message.MessageApp;

final class DialogCancelHandler implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	
	DialogCancelHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.pendingItem != null) {
			if (fragment.pendingItem.isSentOrPending()) {
				MessageApp.getMediaCache().resend(fragment.pendingItem,
						fragment.sendCallback);
			} else {
				MessageApp.getMediaCache().resend(fragment.pendingItem,
						fragment.resendCallback);
			}
		}
	}
	
}
