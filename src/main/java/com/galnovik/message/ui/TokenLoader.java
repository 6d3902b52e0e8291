/*
 * Holds the fragment and its AccountHelper. load either starts AccountManager's asynchronous token
 * request, answered through GetAuthTokenCallback, or stores the cached token in the settings and
 * starts BindDeviceTask on the thread pool.
 */
package com.galnovik.message.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.AsyncTask;

import com.galnovik.message.MessageApp;
import com.galnovik.message.plugin.baidu.BindDeviceTask;
import com.galnovik.os.StorageDirs;
import com.galnovik.os.account.AccountHelper;

/**
 * The settings' token for the message server: the account's cached token binds the device at
 * once; without one the account is asked for it (GetAuthTokenCallback, whose sign-in screen comes
 * back as request 101 and loads again). reset drops the cached token, so the next load asks anew.
 */
final class TokenLoader {
	private final SettingsFragment fragment;
	private final AccountHelper helper;

	TokenLoader(SettingsFragment fragment, AccountHelper helper) {
		this.fragment = fragment;
		this.helper = helper;
	}

	final void reset() {
		helper.invalidateToken();
	}

	final void load(Account account) {
		String token = helper.getToken(account);
		if (token == null) {
			// notifyAuthFailure is false, and a null Handler makes AccountManager run the callback
			// on the main thread.
			AccountManager.get(fragment.context).getAuthToken(account, AccountHelper.ACCOUNT_TYPE, null,
					false, new GetAuthTokenCallback(fragment), null);
			return;
		}
		// Stored before the bind task starts.
		MessageApp.getSettings().setToken(token);
		// The push service's ids of this device, saved by MessageReceiver.onBind.
		String userId = StorageDirs.getPref("baidu_userId", "");
		// Missing preferences give "", which is passed on as it is.
		String channelId = StorageDirs.getPref("baidu_channelId", "");
		new BindDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { userId, channelId });
	}
}
