/*
 * Checkbox listener bound at construction to one LoginAgainFragment; it keeps no state beyond that
 * reference.
 */
package com.galnovik.account.authenticator;

import android.widget.CompoundButton;

/**
 * Passes every checkbox change, with its new state, to LoginAgainFragment.setPasswordVisible.
 */
final class LoginAgainCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    LoginAgainCheckListener(LoginAgainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginAgainFragment.setPasswordVisible(this.fragment, isChecked);
    }

    private final LoginAgainFragment fragment;
}
