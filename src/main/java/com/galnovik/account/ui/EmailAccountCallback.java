/*
 * Acts on a Boolean AccountManager result for BindingEmailFragment. When the result is true and
 * the fragment is still attached, PersonalHomeNew is started and the fragment's page is finished.
 * A false result does nothing, and cancellation, authenticator or I/O failures only print a stack
 * trace.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

final class EmailAccountCallback
        implements AccountManagerCallback {
    final BindingEmailFragment fragment;

    EmailAccountCallback(BindingEmailFragment bindingEmailFragment) {
        this.fragment = bindingEmailFragment;
    }

    @Override
    public final void run(AccountManagerFuture future) {
        try {
            // The isAdded check keeps context and startActivity from being used on a fragment that
            // has already left its activity.
            if (((Boolean) future.getResult()).booleanValue())
                if (this.fragment.isAdded()) {
                    Intent localIntent = new Intent(this.fragment.context, PersonalHomeNew.class);
                    // An existing PersonalHomeNew
                    // is brought forward and the activities above it are closed.
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.fragment.startActivity(localIntent);
                    // Calling finishPage after startActivity means the new screen is requested
                    // before this page closes.
                    this.fragment.finishPage();
                }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
