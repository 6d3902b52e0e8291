/*
 * Validates the account field when it loses focus. Text containing "@" is checked as an email
 * address and any other text as a phone number. The matching error message is shown in the
 * fragment's error text, or the error text is cleared when the value passes.
 */
package com.galnovik.account.authenticator;

import android.view.View;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.prefs.AccountUtils;

/** A callback for focus events. Used as a listener for the id input field. */
final class AccountFocusListener implements View.OnFocusChangeListener {
    final LogonFragment fragment;
    
    AccountFocusListener(LogonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        // Gaining focus does nothing, so an old error stays visible until the field is left again.
        if (!hasFocus) {
            final String name = fragment.accountInput.getText().toString();
            if (name.contains("@")) {
                if (!AccountUtils.isValidEmail(name)) {
                    fragment.errorText.setText(fragment.getResources().getString(
                            AccountStrings.INVALID_EMAIL));
                } else {
                    fragment.errorText.setText("");
                }
            } else {
                if (!AccountUtils.isValidPhone(name)) {
                    fragment.errorText.setText(fragment.getResources().getString(
                            AccountStrings.INVALID_PHONE));
                } else {
                    fragment.errorText.setText("");
                }
            }
        }
    }
}
