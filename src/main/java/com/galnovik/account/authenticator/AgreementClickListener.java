/*
 * On click, asks the hosting activity, which must be an AuthenActivity for the cast to succeed, to
 * show the user agreement fragment by class name with no arguments.
 */
package com.galnovik.account.authenticator;

import android.view.View;

/** A callback for clicks on the agreement field. */
final class AgreementClickListener implements View.OnClickListener {
    final LogonFragment fragment;
    
    AgreementClickListener(LogonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        AuthenActivity activity = (AuthenActivity) this.fragment.getActivity();
        activity.showFragment(UserAgreement.class.getName(), null);
    }
}
