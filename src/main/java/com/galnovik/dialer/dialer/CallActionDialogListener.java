/*
 * Runs the action picked from a three-item dialog for one number. Item 0 starts a call, item 1
 * copies the number and shows a toast, and item 2 opens the number for editing before calling.
 */
package com.galnovik.dialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.util.NumberUtils;

final class CallActionDialogListener implements android.content.DialogInterface.OnClickListener {
    final DialerFragment fragment;
    final String number;

    CallActionDialogListener(DialerFragment dialerfragment, String s) {
        fragment = dialerfragment;
        number = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Positions are fixed, so the dialog's items must stay in this order; any other position
        // does nothing.
        if (i == 0) {
            Intent intent = CallUtils.getCallIntent(number);
            // Nothing starts when getCallIntent returns null, and an exception from startActivity
            // is dropped without any feedback.
            if (intent != null)
                try {
                    fragment.startActivity(intent);
                } catch (Exception exception) {
                }
        } else if (i == 1) {
            NumberUtils.copyNumber(fragment.context, number);
            Toast.makeText(fragment.context, StringRes.numberCopied, Toast.LENGTH_LONG).show();
        } else if (i == 2) {
            CallUtils.editBeforeCall(fragment.getActivity(), number);
        }
    }
}
