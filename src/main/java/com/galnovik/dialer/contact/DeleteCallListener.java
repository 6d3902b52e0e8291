/*
 * Handles a choice in a call detail dialog. Picking the first entry opens a second dialog asking
 * to confirm deleting the call log entry. Its OK button gets a CallLogDeleteListener built from
 * this listener, which carries the fragment and call id.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.StringRes;

final class DeleteCallListener implements DialogInterface.OnClickListener {
    final CallDetailFragment fragment;
    final long callId;

    DeleteCallListener(CallDetailFragment fragment, long callId) {
        this.fragment = fragment;
        this.callId = callId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only index 0 opens the confirmation; any other index does nothing.
        if (which == 0) {
            new belvodor.app.ChainedDialogBuilder(fragment.getActivity())
                    .setTitle(StringRes.delete_call_log).setMessage(StringRes.delete_call_log_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new CallLogDeleteListener(this))
                    .show();
        }
    }
}
