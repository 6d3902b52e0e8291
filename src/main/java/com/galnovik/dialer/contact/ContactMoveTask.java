/*
 * Inserts contacts into an account off the UI thread while a non-cancelable progress dialog is
 * shown. onPreExecute creates and shows the dialog. doInBackground passes the account, contacts
 * and targets to ContactVCardUtils.insertContacts, and onPostExecute dismisses the dialog and
 * sends a result message to the callback.
 */
package com.galnovik.dialer.contact;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.dialer.StringRes;

import java.util.List;

final class ContactMoveTask extends AsyncTask {

    private final Context context;

    private Account account;

    private List contacts;

    private List targets;

    private ResultCallback callback;

    private ProgressDialog progressDialog;

    public ContactMoveTask(Context context, Account account, List contacts,
            List targets, ResultCallback callback) {

        this.context = context;
        this.contacts = contacts;
        this.targets = targets;
        this.account = account;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return ContactVCardUtils.insertContacts(this.context, this.account,
                this.contacts, this.targets);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // The background result must be an Integer. It fills the moveTaskResult string, and the
        // callback always receives code 0 and a null object.
        Integer result = (Integer) object;
        progressDialog.dismiss();
        String str = context.getString(
                StringRes.moveTaskResult, result);
        this.callback.onResult(0, str, null);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(context.getString(
                StringRes.moveTaskProgress));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
