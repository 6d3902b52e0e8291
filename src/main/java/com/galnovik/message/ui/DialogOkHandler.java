/*
 * OK-button handler for a dialog. It builds an AccountHelper on the app context, invalidates the
 * current token, and then requests a new one, with the result going to the fragment's
 * accountCallback.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

import com.belvodor.core.AppContext;
import com.galnovik.os.account.AccountHelper;

final class DialogOkHandler implements DialogInterface.OnClickListener {

    final MessageListFragment fragment;

    DialogOkHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AccountHelper aHelper = new AccountHelper(AppContext.getContext());
        // The invalidation comes first, so the new token request is made only after the old token
        // has been discarded.
        aHelper.invalidateToken();
        aHelper.getAuthToken(this.fragment.accountCallback);
    }
}
