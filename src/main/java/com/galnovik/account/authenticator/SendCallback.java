/*
 * Reads the Boolean the AccountManager future yields. Only if it is true and the fragment is still
 * added does it set the cancelled result and finish the host activity.
 */
package com.galnovik.account.authenticator;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;

/**
 * Runs after the account waiting for activation is removed: the sign-in ends without an account,
 * so another one can be added.
 */
final class SendCallback implements AccountManagerCallback {
    SendCallback(EmailNotActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(AccountManagerFuture future) {
        try {
            // getResult can throw when the operation was cancelled or failed, and a null result
            // fails the unboxing; the catch takes all of these and only prints them.
            if (((Boolean) future.getResult()) && this.fragment.isAdded()) {
                Activity activity = this.fragment.getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final EmailNotActiveFragment fragment;
}
