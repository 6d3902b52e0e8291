/*
 * Confirms the manual number dialog opened by BlacklistAddChoiceListener: non-empty text is
 * inserted into the blacklist through CallBlockChecker.insertNumber and the result is logged,
 * while empty text does nothing.
 */
package com.galnovik.dialer.blackintercept;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.belvodor.log.Logger;
import com.galnovik.os.intercept.CallBlockChecker;

final class ManualNumberInputListener implements DialogInterface.OnClickListener {
    final BlacklistAddChoiceListener parent;
    final EditText input;

    ManualNumberInputListener(BlacklistAddChoiceListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        final String number = input.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            final Uri blackUri = CallBlockChecker.insertNumber(parent.fragment.mContext, number);
            if (blackUri != null) {
                Logger.debug(
                        "black uri :" + blackUri.toString());
            } else {
                Logger.debug("uri is null");
            }
        }

    }
}
