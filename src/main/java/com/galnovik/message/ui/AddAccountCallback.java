/*
 * Handles the finished add-account request of the settings screen. If the account manager returns
 * an intent, meaning the user must act, the fragment launches it. Every outcome, including cancel
 * and failure, is only logged and never passed back to the caller.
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

final class AddAccountCallback implements AccountManagerCallback<Bundle> {
    final SettingsFragment fragment;
    
    AddAccountCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> future) {
        try {
            // getResult blocks until the request completes, and it raises the three caught
            // exceptions on cancel, I/O failure or authenticator failure.
            Bundle result = future.getResult();
            Intent intent = (Intent) result.get(AccountManager.KEY_INTENT);
            
            if (intent != null) {
                // Request code 100 separates this result from the auth-token flow, which uses 101,
                // when the fragment receives activity results.
                this.fragment.startActivityForResult(intent, 100);
            }
            Logger.debug("account added: " + result);
        } catch (OperationCanceledException e) {
            Logger.debug("addAccount was canceled");
        } catch (IOException e) {
            Logger.debug("addAccount failed: " + e);
        } catch (AuthenticatorException e) {
            Logger.debug("addAccount failed: " + e);
        }
    }

}
