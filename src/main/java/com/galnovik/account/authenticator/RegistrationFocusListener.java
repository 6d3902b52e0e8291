package com.galnovik.account.authenticator;

import android.view.View;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.prefs.AccountUtils;

final class RegistrationFocusListener implements View.OnFocusChangeListener {
    RegistrationFocusListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus triggers the check; gaining focus changes nothing. A valid mobile or a
        // valid email clears the error, anything else shows invalid_account.
        if (!hasFocus) {
            String account = this.fragment.accountInput.getText().toString();
            if (AccountUtils.isValidMobile(account)) {
                this.fragment.errorText.setText("");
            } else {
                if (AccountUtils.isValidEmail(account)) {
                    this.fragment.errorText.setText("");
                    return;
                }
                this.fragment.errorText.setText(this.fragment.getResources().getString(
                        AccountStrings.invalid_account));
            }
        }
    }

    private final RegistrationFragment fragment;
}
