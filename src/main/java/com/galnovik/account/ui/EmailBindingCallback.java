/*
 * Handles the reply to an email binding request from BindingEmailFragment, and only while the
 * fragment is attached. The confirm button is re-enabled first for every result code, so the user
 * can retry. Code 1 moves to the confirmation area. -10501, -20301 and -10301 each show their own
 * message in statusText. -999 starts token recovery and shows nothing. Any other code shows the
 * generic binding failure.
 */
package com.galnovik.account.ui;

import android.view.View;
import android.accounts.Account;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

final class EmailBindingCallback
        implements ResultCallback {
    final BindingEmailFragment fragment;

    EmailBindingCallback(BindingEmailFragment bindingEmailFragment) {
        this.fragment = bindingEmailFragment;
    }

    @Override
    public final void onResult(int resultCode, String message, Object result) {
        if (this.fragment.isAdded()) {
            this.fragment.confirmButton.setEnabled(true);
            if (resultCode == 1) {
                // The form is hidden and the confirmation area is shown with the email address.
                this.fragment.contentLayout.setVisibility(View.GONE);
                this.fragment.buttonLayout.setVisibility(View.VISIBLE);
                this.fragment.hintText.setText(this.fragment.email);
            } else {
                if (resultCode == -10501)
                    this.fragment.statusText.setText(this.fragment.getResources().getString(AccountStrings.emailError10501));
                else if (resultCode == -20301) {
                    this.fragment.statusText.setText(this.fragment.getResources().getString(AccountStrings.emailError20301));
                } else {
                    if (resultCode == -10301) {
                        this.fragment.statusText.setText(this.fragment.getResources().getString(AccountStrings.requestError));
                    } else {
                        // For -999, when an account is stored, its cached token is read,
                        // invalidated and a fresh one is requested through tokenHandler. When
                        // there is no account, the user is asked to add one, with the result going
                        // to tokenCallback.
                        if (resultCode == -999) {
                            Account localAccount = this.fragment.accountHelper.getAccount();
                            if (localAccount != null) {
                                this.fragment.accessToken = this.fragment.accountHelper.getToken(localAccount);
                                // With no cached token there is nothing to invalidate, so the
                                // method returns without requesting a new token and without
                                // showing a message.
                                if (this.fragment.accessToken == null)
                                    return;
                                // invalidate the token and request a new one
                                this.fragment.accountHelper.invalidateToken(this.fragment.accessToken);
                                this.fragment.accountHelper.requestToken(localAccount, this.fragment.tokenHandler);
                                return;
                            }
                            this.fragment.accountHelper.promptAddAccount(this.fragment.tokenCallback);
                            return;
                        }
                        // Reached for any code not matched above.
                        this.fragment.statusText.setText(this.fragment.getResources().getString(AccountStrings.emailBindFailed));
                    }
                }
            }
        }

    }
}
