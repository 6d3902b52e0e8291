/*
 * Handles the end of an AccountManager request whose result is a Boolean. On true, while the
 * fragment is still attached, it starts PersonalHomeNew with FLAG_ACTIVITY_CLEAR_TOP and calls the
 * fragment's finish(). Cancellation, authenticator and I/O failures are only printed.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

final class AccountLoginCallback implements AccountManagerCallback {
	final PersonalInfoFragment fragment;

	AccountLoginCallback(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run(AccountManagerFuture future) {
		try {
			// A false result, or a fragment that is no longer added, leaves the screen as it is.
			if (((Boolean) future.getResult())
					&& this.fragment.isAdded()) {
				Intent intent = new Intent(this.fragment.context,
						PersonalHomeNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.fragment.startActivity(intent);
				this.fragment.finish();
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
