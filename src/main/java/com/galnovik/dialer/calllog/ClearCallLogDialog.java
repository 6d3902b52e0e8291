/*
 * Confirmation dialog for wiping the call log; OK runs ClearCallLogClickListener with the
 * activity's ContentResolver, Cancel just dismisses, and back also dismisses since it is
 * cancelable.
 */
package com.galnovik.dialer.calllog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.os.Bundle;

import belvodor.app.AlertDialogBuilder;

import com.galnovik.dialer.StringRes;

import java.lang.ref.WeakReference;

public class ClearCallLogDialog extends DialogFragment {
    
    /**
     * Read by ClearCallLogTask once clearing ends; a weak reference does not keep its target from
     * being collected.
     */
    WeakReference callerRef;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContentResolver cr = getActivity().getContentResolver();
        ClearCallLogClickListener confirmListener = new ClearCallLogClickListener(this,cr);
        return new AlertDialogBuilder(getActivity())
        .setTitle(StringRes.clearCallLogTitle)
        .setMessage(StringRes.clearCallLogMessage)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, confirmListener)
        .setCancelable(true).create();
    }
}
