/*
 * Receives the result Bundle of an AccountManager add-account request. When the Bundle holds an
 * "intent" entry, the fragment launches that Intent for a result with request code 100, and the
 * Bundle is then logged. Cancellation, I/O and authenticator failures are logged and otherwise
 * ignored.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.belvodor.core.Logger;

import java.io.IOException;

final class AddAccountCallback implements AccountManagerCallback {
	final PersonalInfoFragment fragment;

	AddAccountCallback(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run(AccountManagerFuture future) {
		try {
			Bundle localBundle = (Bundle) future.getResult();
			Intent localIntent = (Intent) localBundle.get("intent");
			// Without an "intent" entry nothing is launched, but the Bundle is still logged.
			if (localIntent != null) {
				this.fragment.startActivityForResult(localIntent, 100);
			}
			Logger.debug("account added: " + localBundle);
		} catch (OperationCanceledException localOperationCanceledException) {
			Logger.debug("addAccount was canceled");
		} catch (IOException localIOException) {
			Logger.debug("addAccount failed: " + localIOException);
		} catch (AuthenticatorException localAuthenticatorException) {
			Logger.debug("addAccount failed: " + localAuthenticatorException);
		}
	}
}
