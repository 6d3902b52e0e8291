/*
 * Deletes a set of contacts in the background behind a progress dialog that cannot be cancelled.
 * onPreExecute shows the dialog on the UI thread. doInBackground calls IntentUtils.deleteContacts
 * off that thread and maps true to 0 and false to -1. onPostExecute dismisses the dialog and hands
 * a success or failure message to the callback.
 */
package com.galnovik.dialer.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.IntentUtils;

final class ContactDeleteTask extends AsyncTask {
    private final Context context;
    private long contactIds[];
    private ResultCallback callback;
    private ProgressDialog progressDialog;

    public ContactDeleteTask(Context context1, long al[], ResultCallback resultcallback) {
        context = context1;
        contactIds = al;
        callback = resultcallback;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        if (IntentUtils.deleteContacts(context, contactIds))
            return Integer.valueOf(0);
        else
            return Integer.valueOf(-1);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer resultInt = (Integer) obj;
        progressDialog.dismiss();
        String resultString;
        if (resultInt.intValue() == 0)
            resultString = context.getString(StringRes.delete_contact_succeeded);
        else
            resultString = context.getString(StringRes.delete_contact_failed);
        // The code passed is always 0 and the object is always null, so the outcome reaches the
        // callback only through the message text.
        callback.onResult(0, resultString, null);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(StringRes.deleting_contacts));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
