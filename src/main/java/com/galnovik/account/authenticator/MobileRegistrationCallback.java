/*
 * Handles the server reply to a mobile registration request. Status 1 opens
 * MobileRegistrationFragment with the value from RegistrationFragment.getCode and the typed
 * account; any other status writes an error under the form.
 */
package com.galnovik.account.authenticator;

import android.os.Bundle;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class MobileRegistrationCallback implements ResultCallback {
    MobileRegistrationCallback(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (this.fragment.isAdded()) {
            // Re-enabled for every status so the request can be sent again.
            this.fragment.nextButton.setEnabled(true);
            String phone;
            String email;
            if (status == 1) {
                Bundle args = new Bundle();
                // Both values are read when the reply arrives and are stored under the keys "code"
                // and "name".
                phone = RegistrationFragment.getCode(this.fragment);
                args.putString("code", phone);
                email = this.fragment.accountInput.getText().toString();
                args.putString("name", email);
                ((AuthenActivity) this.fragment.getActivity())
                        .showFragment(MobileRegistrationFragment.class.getName(), args);
            } else {
                // -20101 gives invalid_account, -20102 mobile_check_error, -20103
                // registration_check_error, -10801 mobile_request_error, and anything else
                // mobile_registration_failed.
                if (status == -20101) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.invalid_account));
                } else if (status == -20102) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.mobile_check_error));
                } else if (status == -20103) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.registration_check_error));
                } else if (status == -10801) {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.mobile_request_error));
                } else {
                    this.fragment.errorText.setText(this.fragment.getResources().getString(
                            AccountStrings.mobile_registration_failed));
                }
            }
        }
    }

    private final RegistrationFragment fragment;
}
