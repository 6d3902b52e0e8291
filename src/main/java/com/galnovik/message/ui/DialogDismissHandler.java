/*
 * Dialog button handler with an empty body, so pressing its button just closes the dialog.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class DialogDismissHandler implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	
	DialogDismissHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
