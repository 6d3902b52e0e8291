/*
 * Dialog button listener that closes the dialog for any button, since the which argument is not
 * read.
 */
package com.galnovik.account.authenticator;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(EmailNotActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private final EmailNotActiveFragment fragment;
}
