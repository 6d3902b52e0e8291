/*
 * On click, asks the hosting activity, which must be an AuthenActivity for the cast to succeed, to
 * show the country selection fragment by class name with no arguments.
 */
package com.galnovik.account.authenticator;

import android.view.View;

/** A callback for clicks on the country field. */
final class CountryClickListener2 implements View.OnClickListener {
    final LogonFragment fragment;
    
    CountryClickListener2(LogonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        AuthenActivity activity = (AuthenActivity) this.fragment.getActivity();
        activity.showFragment(CountrySelectedFragment.class.getName(), null);
    }
}
