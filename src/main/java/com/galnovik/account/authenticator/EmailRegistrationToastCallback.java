/*
 * Reports the result of resending the registration email as a short toast, without touching any
 * button state.
 */
package com.galnovik.account.authenticator;

import android.widget.Toast;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class EmailRegistrationToastCallback implements ResultCallback {
    EmailRegistrationToastCallback(EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        // Nothing is shown once the fragment is detached.
        if (this.fragment.isAdded()) {
            // Status 1 shows email_sent and -10501 shows email_send_error; -20501 and any unlisted
            // status show email_error.
            if (status == 1) {
                Toast.makeText(
                        this.fragment.context,
                        this.fragment.getResources().getString(
                                AccountStrings.email_sent), Toast.LENGTH_SHORT)
                        .show();
            } else if (status == -20501) {
                Toast.makeText(this.fragment.context,
                        this.fragment.getResources().getString(
                                AccountStrings.email_error), Toast.LENGTH_SHORT).show();
            } else if (status == -10501) {
                Toast.makeText(this.fragment.context,
                        this.fragment.getResources().getString(
                                AccountStrings.email_send_error), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.context,
                        this.fragment.getResources().getString(
                                AccountStrings.email_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final EmailRegistrationFragment fragment;
}
