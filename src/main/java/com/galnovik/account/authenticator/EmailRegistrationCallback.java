/*
 * Handles the server reply to an email registration request. Status 1 opens
 * EmailRegistrationFragment with the typed address; any other status writes a matching error under
 * the form.
 */
package com.galnovik.account.authenticator;

import android.os.Bundle;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class EmailRegistrationCallback implements ResultCallback {
    EmailRegistrationCallback(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (this.fragment.isAdded()) {
            // Re-enabled for every status so the form can be submitted again.
            this.fragment.nextButton.setEnabled(true);
            String email;
            if (status == 1) {
                Bundle args = new Bundle();
                // The address is read from the input when the reply arrives, not when the request
                // was sent.
                email = this.fragment.accountInput.getText().toString();
                // The hosting activity must be an AuthenActivity, or the cast below throws.
                args.putString("email", email);
                ((AuthenActivity) this.fragment.getActivity())
                        .showFragment(EmailRegistrationFragment.class.getName(), args);
            } else {
                // -20401 maps to email_error, -20402 to registration_check_error, -10701 to
                // email_request_error, and anything else to email_registration_failed.
                if (status == -20401) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.email_error));
                    return;
                } else if (status == -20402) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.registration_check_error));
                    return;
                } else if (status == -10701) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.email_request_error));
                    return;
                } else {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.email_registration_failed));
                }
            }
        }
    }

    private final RegistrationFragment fragment;
}
