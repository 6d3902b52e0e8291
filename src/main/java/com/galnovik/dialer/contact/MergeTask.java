/*
 * Merges contact groups in the background while a non-cancelable progress dialog counts them.
 * onPreExecute notifies the listener and shows the dialog, with its maximum set to the number of
 * groups. doInBackground calls ContactAggregator.aggregate once per group, counts the true results
 * and publishes progress after each group. onPostExecute dismisses the dialog and passes the count
 * to the listener.
 */
package com.galnovik.dialer.contact;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.galnovik.dialer.StringRes;

import java.lang.ref.WeakReference;
import java.util.List;

final class MergeTask extends AsyncTask {
    private final Context context;
    /**
     * Held weakly and read in each callback; a listener that has been collected is skipped.
     */
    private final WeakReference listenerRef;
    private final List groups;
    private ProgressDialog progressDialog;

    public MergeTask(Context context, WeakReference listenerRef, List groups) {
        this.context = context;
        this.listenerRef = listenerRef;
        this.groups = groups;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        int i = 0;
        int j = 0;
        int k = groups.size();
        ContentResolver contentresolver = context.getContentResolver();
        // For example, three groups where two aggregate calls return true publish progress 1, 2
        // and 3, then return 2.
        for (; i < k; i++) {
            List group = (List) groups.get(i);
            boolean flag = ContactAggregator.aggregate(contentresolver, group);
            int l = j;
            if (flag) {
                l = j + 1;
            }
            j = l;
            publishProgress(new Integer[]{Integer.valueOf(i + 1)});
        }

        return Integer.valueOf(j);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer integer = (Integer) result;
        progressDialog.dismiss();
        MergeListener listener = (MergeListener) listenerRef
                .get();
        if (listener != null) {
            listener.onMergeFinished(integer);
        }
    }

    @Override
    protected final void onPreExecute() {
        MergeListener listener = (MergeListener) listenerRef
                .get();
        if (listener != null) {
            listener.onMergeStarted();
        }
        progressDialog = new ProgressDialog(context);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, so the max and progress values show as a
        // bar.
        progressDialog.setProgressStyle(1);
        progressDialog.setMessage(context.getString(StringRes.merging_contacts));
        progressDialog.setMax(groups.size());
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        int i = ((Integer[]) values)[0].intValue();
        progressDialog.setProgress(i);
    }
}
