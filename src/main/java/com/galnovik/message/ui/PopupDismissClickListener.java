/*
 * Dialog button handler that runs PopupActivity.access$6500, the same call made by the popup's
 * close button and its reload callback.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class PopupDismissClickListener implements DialogInterface.OnClickListener {
	final PopupActivity activity;
	
	PopupDismissClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PopupActivity.access$6500(activity);
	}
	
}
