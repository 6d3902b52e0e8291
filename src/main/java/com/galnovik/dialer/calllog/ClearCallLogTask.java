/*
 * Deletes every row of the system call log on a background thread, since a null selection matches
 * all rows, then dismisses the progress dialog on the main thread. It needs the call-log write
 * permission.
 */
package com.galnovik.dialer.calllog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.CallLog;

final class ClearCallLogTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] args) {
		owner.resolver.delete(CallLog.Calls.CONTENT_URI, null,
				null);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		owner.dialog.callerRef.get();
	}

	final ClearCallLogClickListener owner;
	final ProgressDialog progressDialog;

	ClearCallLogTask(ClearCallLogClickListener owner, ProgressDialog dialog) {
		this.owner = owner;
		progressDialog = dialog;
	}
}
