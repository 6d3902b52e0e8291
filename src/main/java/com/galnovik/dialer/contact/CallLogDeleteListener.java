/*
 * Deletes one call log entry when the dialog button is pressed, using the call id held by the
 * DeleteCallListener, and shows a toast only if a row was actually removed.
 */
package com.galnovik.dialer.contact;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.CallLog;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;

final class CallLogDeleteListener implements DialogInterface.OnClickListener{
	private final DeleteCallListener target;
	
	CallLogDeleteListener(DeleteCallListener target){
		this.target = target;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An id of zero or below is treated as no call, so nothing is deleted.
		if (target.callId > 0) {
            ContentResolver resolver = target.fragment.getActivity().getContentResolver();
            // The deleted row count decides success; zero rows, as for an entry already gone,
            // shows no toast.
            boolean success = resolver.delete(CallLog.Calls.CONTENT_URI, "_id = ?",
                    new String[] {String.valueOf(target.callId)}) > 0;
            if (success) {
                Toast.makeText(target.fragment.getActivity(), StringRes.CALL_LOG_DELETED,
                        Toast.LENGTH_LONG).show();
            }
        }
	}
}
