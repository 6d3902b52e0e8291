/*
 * Runs ContactVCardUtils.exportToSim for the given ids and mode off the UI thread behind a
 * non-cancelable progress dialog, then reports a message built from the returned count. The dialog
 * is created in onPreExecute, before the background work starts, and dismissed in onPostExecute.
 */
package com.galnovik.dialer.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.dialer.StringRes;

final class DeleteContactsTask extends AsyncTask {

    private final Context context;

    long[] ids;

    int mode;

    private ResultCallback callback;
    
    private ProgressDialog progressDialog;

    public DeleteContactsTask(Context context, long[] ids, int mode,
            ResultCallback callback) {
        this.context = context;
        this.ids = ids;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return ContactVCardUtils.exportToSim(this.context, this.ids, this.mode);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // The background result must be an Integer for this cast. The callback receives code 0,
        // the deleteTaskResult text and a null object.
        Integer result = (Integer) object;
        progressDialog.dismiss();
        String str = this.context.getString(
                StringRes.deleteTaskResult, result);
        this.callback.onResult(0, str, null);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(this.context.getString(
                StringRes.deleteTaskProgress));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
