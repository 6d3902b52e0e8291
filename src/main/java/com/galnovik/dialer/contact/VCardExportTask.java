/*
 * Runs a vCard export in the background behind a horizontal progress dialog. onPreExecute shows
 * the dialog. doInBackground calls ContactVCardUtils.exportVCard with a
 * VCardExportProgressListener that feeds postProgress and resultCode. onPostExecute dismisses the
 * dialog and shows either the error or the number of contacts exported.
 */
package com.galnovik.dialer.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.setting.DialerPrefs;

import java.io.File;

final class VCardExportTask extends AsyncTask<Void, Integer, Integer> {

	private final Context context;
	private final long[] ids;
	private final File file;
	private ProgressDialog progressDialog;
	/**
	 * 0 means no error; any other value is a string resource id set by the listener during the
	 * export.
	 */
	int resultCode = 0;

	private final VCardProgressListener listener = new VCardExportProgressListener(this);

	public VCardExportTask(Context context, long[] ids, File file) {
		this.context = context;
		this.ids = ids;
		this.file = file;
	}

	// lets the progress listener publish progress of this task
	void postProgress(int current, int total) {
		// Called from the background thread; publishProgress hands the values to onProgressUpdate
		// on the UI thread.
		publishProgress(new Integer[] { current, total });
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return ContactVCardUtils.exportVCard(context, file, ids, listener);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the number of entries written so far and values[1] is the total.
		progressDialog.setProgress(values[0]);
		progressDialog.setMax(values[1]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		progressDialog.dismiss();

		// if error found, show error
		if (resultCode != 0) {
			// On error the export index is left unchanged and no success message is shown.
			Toast.makeText(context, resultCode, Toast.LENGTH_LONG).show();
			return;
		}

		// Only successful exports advance the export index.
		DialerPrefs.getInstance().incrementVcardExportIndex();

		String message = context.getString(StringRes.EXPORT_SUCCESS, result);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getString(StringRes.EXPORTING));
		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
