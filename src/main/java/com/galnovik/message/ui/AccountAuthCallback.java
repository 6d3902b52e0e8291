/*
 * Receives the outcome of an account-manager auth-token request on behalf of a
 * MessageListFragment. If the result bundle holds an "intent" entry, the fragment starts that
 * intent for a result with request code 101. Otherwise the callback only logs. Cancellation, I/O
 * errors and authenticator errors are logged and swallowed, so the fragment gets no signal when
 * the request fails.
 */
package com.galnovik.message.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.belvodor.log.Logger;

import java.io.IOException;

final class AccountAuthCallback implements AccountManagerCallback {

    final MessageListFragment fragment;

    AccountAuthCallback(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run(AccountManagerFuture future) {
        try {
            // The callback runs after the request has finished, so getResult either returns the
            // bundle or throws one of the three caught exceptions.
            Bundle bundle = (Bundle) future.getResult();
            Intent intent = (Intent) bundle.get("intent");
            // A bundle without an intent means no user step is needed, and nothing is started.
            if (intent != null) {
                this.fragment.startActivityForResult(intent, 101);
            }
            // This line is logged both when an intent was started and when none was present.
            Logger.debug("getAuthToken added");
        } catch (OperationCanceledException operationcanceledexception) {
            Logger.debug("getAuthToken was canceled");
        } catch (IOException e) {
            Logger.debug((new StringBuilder("getAuthToken failed: ")).append(e).toString());
        } catch (AuthenticatorException authenticatorexception) {
            Logger.debug((new StringBuilder("getAuthToken failed: ")).append(authenticatorexception).toString());
        }
    }
}
