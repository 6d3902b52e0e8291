/*
 * Dispatches the two dialog items by index, using the fragment's current activity as context; any
 * other index does nothing.
 */
package com.galnovik.dialer.blackintercept;

import android.content.DialogInterface;
import android.widget.Toast;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.util.NumberUtils;
import com.galnovik.os.intercept.CallBlockChecker;

/**
 * The blocked SMS's dialog: 0 puts the sender on the blacklist, 1 opens the sender's conversation
 * in the messages app.
 */
final class SmsOptionsListener implements DialogInterface.OnClickListener {
    final SmsInterceptFragment fragment;
    final String number;
    final String name;
    final long id;

    SmsOptionsListener(SmsInterceptFragment fragment, String number, String name, long id) {
        this.fragment = fragment;
        this.number = number;
        this.name = name;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The toast appears only when insertNumber returns non-null.
            if (CallBlockChecker.insertNumber(fragment.getActivity(), number) != null) {
                Toast.makeText(fragment.getActivity(), StringRes.addedToBlacklist, Toast.LENGTH_SHORT).show();
            }
        } else if (which == 1) {
            // Passes the sender address, exactly as it was stored, to NumberUtils.sendMessage.
            NumberUtils.sendMessage(fragment.getActivity(), number);
        }
    }
}
