/*
 * Handles the positive button of ClearCallLogDialog: it opens an indeterminate, non-cancelable
 * progress dialog titled with the clearing message and starts a ClearCallLogTask, which dismisses
 * that dialog when the delete finishes.
 */
package com.galnovik.dialer.calllog;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.galnovik.dialer.StringRes;

final class ClearCallLogClickListener implements DialogInterface.OnClickListener {
	final ClearCallLogDialog dialog;
	final ContentResolver resolver;

	ClearCallLogClickListener(ClearCallLogDialog dialog,
			ContentResolver resolver) {
		this.dialog = dialog;
		this.resolver = resolver;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProgressDialog pd = ProgressDialog.show(this.dialog.getActivity(),
				this.dialog.getString(StringRes.clearingCallLog), "", true,
				false);
		AsyncTask task = new ClearCallLogTask(this, pd);
		pd.show();
		task.execute(new Void[0]);
	}
}
