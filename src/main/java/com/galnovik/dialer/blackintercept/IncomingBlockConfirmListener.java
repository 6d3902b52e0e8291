/*
 * Adds the caller's number through CallBlockChecker.insertNumber on a click at index 0, and shows
 * a toast only when that call returns non-null; any other index is ignored. The fragment's current
 * activity is the context for both the insert and the toast.
 */
package com.galnovik.dialer.blackintercept;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;
import com.galnovik.os.intercept.CallBlockChecker;

/** The blocked call's dialog: its one item, index 0, puts the caller's number on the blacklist. */
final class IncomingBlockConfirmListener implements DialogInterface.OnClickListener {
    final IncomingInterceptFragment fragment;
    final String number;
    final long id;

    IncomingBlockConfirmListener(IncomingInterceptFragment fragment, String number, long id) {
        this.fragment = fragment;
        this.number = number;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0 && CallBlockChecker.insertNumber(fragment.getActivity(), number) != null) {
            Toast.makeText(fragment.getActivity(), StringRes.addedToBlacklist, Toast.LENGTH_SHORT).show();
        }
    }
}
