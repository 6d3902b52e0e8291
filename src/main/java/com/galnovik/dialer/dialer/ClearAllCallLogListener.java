/*
 * Once confirmed from the options dialog, deletes every call log entry and shows a short toast if
 * at least one row was removed.
 */
package com.galnovik.dialer.dialer;

import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;

final class ClearAllCallLogListener implements android.content.DialogInterface.OnClickListener {
	final NumberOptionsDialogListener parent;
	ClearAllCallLogListener(NumberOptionsDialogListener dialog) { parent = dialog; }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// A null selection matches all rows, and the result is the count of deleted rows, not an
		// id.
		int callId = parent.fragment.context.getContentResolver().delete(
				CallLog.Calls.CONTENT_URI, null, null);
		if (callId > 0)
			Toast.makeText(parent.fragment.context, StringRes.callLogCleared, Toast.LENGTH_SHORT).show();
	}
}
