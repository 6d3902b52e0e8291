/*
 * Click listener that finishes the login with the fragment's email field, read at click time
 * rather than when the listener was built.
 */
package com.galnovik.account.authenticator;

import android.view.View;

final class EmailRegistrationClickListener implements View.OnClickListener {
    EmailRegistrationClickListener(EmailRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EmailRegistrationFragment.finishLogin(this.fragment,
                this.fragment.email);
    }

    private final EmailRegistrationFragment fragment;
}
