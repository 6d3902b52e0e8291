/*
 * Positive-button listener for the call confirmation dialog: a click starts the ACTION_CALL intent
 * that MyURLSpan prepared, using the context captured when the dialog was built.
 */
package com.galnovik.message.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmCallListener implements DialogInterface.OnClickListener {
	final MyURLSpan span;
	final Context context;
	final Intent intent;

	ConfirmCallListener(MyURLSpan span, Context context, Intent intent) {
		this.span = span;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.context.startActivity(this.intent);
	}
}
