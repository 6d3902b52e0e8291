/*
 * Handles the result of resending an activation email: it re-enables the resend button and shows a
 * message chosen by status.
 */
package com.galnovik.account.authenticator;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class EmailNotActiveCallback implements ResultCallback {
    EmailNotActiveCallback(EmailNotActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        // Skipped once the fragment is detached, since getResources on a detached fragment throws.
        if (this.fragment.isAdded()) {
            // Re-enabled before the status is checked, so the user can retry after both success
            // and failure.
            this.fragment.resendButton.setEnabled(true);

            if (status == 1) {
                EmailNotActiveFragment.showMessage(this.fragment, this.fragment
                        .getResources().getString(AccountStrings.email_sent));
            } else {
                // -10501 shows email_send_error; any status other than 1 and -10501 shows
                // email_send_failed.
                if (status == -10501) {
                    EmailNotActiveFragment.showMessage(this.fragment,
                            this.fragment.getResources().getString(
                                    AccountStrings.email_send_error));
                } else {
                    EmailNotActiveFragment.showMessage(this.fragment,
                            this.fragment.getResources().getString(
                                    AccountStrings.email_send_failed));
                }
            }
        }
    }

    private final EmailNotActiveFragment fragment;
}
