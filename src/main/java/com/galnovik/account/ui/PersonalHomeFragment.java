/*
 * Preference screen that shows the signed-in user's name and small avatar and offers a logout
 * button. onCreate gets a token: a cached one refreshes the entry and loads the small avatar, a
 * missing one goes through tokenHandler, and no account calls addAccount. Results that come back
 * under request code 100 repeat that choice. A logout click asks for confirmation through
 * UnbindConfirmListener when the network is up. The progress dialog helpers are package-private
 * for use by the result callbacks.
 */
package com.galnovik.account.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import belvodor.preference.ButtonPreference;
import belvodor.preference.Preference;
import belvodor.preference.PreferenceScreen;

import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.account.R;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.BitmapLoadTask;
import com.galnovik.os.account.AccountHelper;

public class PersonalHomeFragment extends PSPreferenceFragment {

	private Preference personPreference;
	private ButtonPreference logoutPreference;
	String accessToken = null;
	AccountHelper accountHelper;
	ProgressDialog progressDialog;

	private AccountManagerCallback tokenCallback = new AddHomeAccountCallback(this);
	Handler tokenHandler = new HomeTokenHandler(this);

	private ResultCallback smallAvatarCallback = new HomeAvatarCallback(this);
	ResultCallback avatarCallback = new HomeRefreshCallback(this);
	AccountManagerCallback bindCallback = new HomeCacheClearCallback(this);
	AccountManagerCallback unbindCallback = new HomeAccountCallback(this);

	/**
	 * Builds the small-avatar URL from the given token and loads it in the background, with the
	 * result going to smallAvatarCallback.
	 */
	void loadSmallAvatar(String token) {
		String url = "https://avatars.example/app/PhoneUserAction?method=get_user_small_img_db&access_token="
				+ token;
		new BitmapLoadTask(smallAvatarCallback).execute(new String[] { url });
	}

	void showProgressDialog(String message) {
		// Created on first use and then reused, with the message replaced on each call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Expects showProgressDialog to have run first, since the dialog is created there. Does
	 * nothing once the fragment is detached.
	 */
	void dismissProgressDialog() {
		if (isAdded()) {
			progressDialog.dismiss();
		}
	}

	final void refreshPersonalInfo() {
		if (personPreference != null) {
			// The summary is the user name. The icon and the saved picture path change only when
			// the helper returns an avatar.
			personPreference.setSummary(accountHelper.getUserName());
			if (accountHelper.getAvatar() != null) {
				personPreference.setIcon(accountHelper.getAvatar());
				AccountPrefs.setPicturePath(context, AccountHelper.getAvatarPath());
			}
		}
	}

	@Override
	public final boolean onPreferenceTreeClick(PreferenceScreen screen,
			Preference preference) {
		// Both logout branches return true so the click is consumed. The second branch only shows
		// the offline message.
		if (preference == logoutPreference) {
			if (AccountUtils.isNetworkAvailable(context)) {
				showAlertDialog(R.string.logout_title, R.string.logout_confirm,
						new UnbindConfirmListener(this), null);
			} else {
				showAlertDialog(R.string.logout_title, R.string.network_unavailable, null, null);
			}
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100. When that result carries no intent, the token is requested as if
		// none was returned.
		if (requestCode == 100) {
			Account account = accountHelper.getAccount();
			if (account != null) {
				String token = data != null ? data.getStringExtra("authtoken") : null;
				Logger.debug("add account token:" + (token != null));
				if (token == null) {
					accountHelper.requestToken(account, tokenHandler);
				} else {
					accessToken = token;
					refreshPersonalInfo();
					loadSmallAvatar(accessToken);
				}
			} else {
				// If there is still no account after the add-account flow returns, the screen
				// closes.
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.personal_home);
		personPreference = findPreference("pref_person");
		logoutPreference = (ButtonPreference) findPreference("pref_logout");
		logoutPreference.setButtonStyle(2);
		accountHelper = new AccountHelper(context);
		Account account = accountHelper.getAccount();
		if (account != null) {
			String token = accountHelper.getToken(account);
			if (token == null) {
				accountHelper.requestToken(account, tokenHandler);
			} else {
				accessToken = token;
				refreshPersonalInfo();
				loadSmallAvatar(accessToken);
			}
		} else {
			accountHelper.addAccount(tokenCallback);
		}
	}

	@Override
	public void onResume() {
		Logger.debug("home on resume");
		super.onResume();
		// The helper is recreated on every resume before the entry is refreshed.
		accountHelper = new AccountHelper(context);
		refreshPersonalInfo();
	}

}
