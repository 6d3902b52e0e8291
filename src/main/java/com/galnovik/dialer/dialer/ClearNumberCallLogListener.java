/*
 * Once confirmed from the options dialog, deletes the call log entries whose number equals the
 * parent listener's number. It shows a toast when at least one entry was removed.
 */
package com.galnovik.dialer.dialer;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;

final class ClearNumberCallLogListener implements android.content.DialogInterface.OnClickListener {
	final NumberOptionsDialogListener parent;
	ClearNumberCallLogListener(NumberOptionsDialogListener dialoglistener) { parent = dialoglistener; }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Context context = parent.fragment.context;
		String number = parent.number;
		// The number is bound as a selection argument and matched exactly, so "+15551234" does not
		// remove "5551234"; a result of 0 means nothing matched and no toast is shown.
		int callId = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ?",
				new String[] { number });

		if (callId > 0)
			Toast.makeText(parent.fragment.context, StringRes.callLogDeleted, Toast.LENGTH_LONG).show();
	}
}
