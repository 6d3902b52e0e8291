/*
 * Negative-button listener for the call confirmation dialog; its click body is empty, so no call
 * is placed.
 */
package com.galnovik.message.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MyURLSpan span;

	DismissClickListener(MyURLSpan span) {
		this.span = span;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
