/*
 * Checkbox listener that passes each new checked state to LogonFragment.togglePassword for the
 * fragment given at construction.
 */
package com.galnovik.account.authenticator;

import android.widget.CompoundButton;

final class LogonCheckListener implements CompoundButton.OnCheckedChangeListener {
    LogonCheckListener(LogonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogonFragment.togglePassword(this.fragment, isChecked);
    }

    private final LogonFragment fragment;
}
