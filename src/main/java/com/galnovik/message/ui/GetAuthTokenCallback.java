/*
 * Handles the finished auth-token request of the settings screen. A returned intent, meaning the
 * user must confirm or sign in, is started from the fragment with its own request code. Success,
 * cancellation and both failure kinds end only in a debug log.
 */
package com.galnovik.message.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.belvodor.log.Logger;
import java.io.IOException;

final class GetAuthTokenCallback implements AccountManagerCallback<Bundle> {
    final SettingsFragment fragment;
    
    GetAuthTokenCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> future) {
        try {
            // Blocks until the account manager finishes, and throws one of the caught exceptions
            // when the request is cancelled or fails.
            Bundle result = future.getResult();
            Intent intent = (Intent) result.get(AccountManager.KEY_INTENT);
            
            if (intent != null) {
                // Request code 101 keeps this result apart from the add-account flow's 100 when
                // the fragment handles activity results.
                this.fragment.startActivityForResult(intent, 101);
            }
            Logger.debug("getAuthToken added");
        } catch (OperationCanceledException e) {
            Logger.debug("getAuthToken was canceled");
        } catch (IOException e) {
            Logger.debug("getAuthToken failed: " + e);
        } catch (AuthenticatorException e) {
            Logger.debug("getAuthToken failed: " + e);
        }
    }
}
