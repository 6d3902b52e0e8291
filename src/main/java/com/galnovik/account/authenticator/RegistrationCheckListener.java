/*
 * Checkbox listener that forwards each checked-state change to
 * RegistrationFragment.updateAgreement for the fragment given at construction.
 */
package com.galnovik.account.authenticator;

import android.widget.CompoundButton;

final class RegistrationCheckListener implements
        CompoundButton.OnCheckedChangeListener {
    RegistrationCheckListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RegistrationFragment.updateAgreement(this.fragment, isChecked);
    }

    private final RegistrationFragment fragment;
}
