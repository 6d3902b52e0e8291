/*
 * Shows the agreement layout and sets its title; the home button closes it.
 */
package com.galnovik.account.authenticator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import belvodor.app.Fragment;

import com.galnovik.account.R;

/** The user agreement, opened from the sign-in screen's link. */
public class UserAgreement extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.account_agreement_title));
        return inflater.inflate(R.layout.user_agreement, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finish() the super call still runs, and its result is what the menu receives,
            // so home counts as consumed only if the superclass says so.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
