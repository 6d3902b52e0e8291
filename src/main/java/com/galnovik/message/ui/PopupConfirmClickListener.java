package com.galnovik.message.ui;

import android.content.DialogInterface;

import com.galnovik.message.MessageApp;

import java.util.Set;

final class PopupConfirmClickListener implements DialogInterface.OnClickListener {
	final PopupActivity activity;
	
	PopupConfirmClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Deletes the adapter's messages in their thread. The result goes to the activity's
	 * callback.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Set<Long> selectedItems = activity.adapter.getItemIds();
		long threadId = activity.adapter.getFirstItemTime();
		MessageApp.getMediaCache().getStore().deleteMessages(threadId, selectedItems,
				activity.callback);
	}
	
}
