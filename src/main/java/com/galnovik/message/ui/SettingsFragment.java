/*
 * A tap on the box flips it back to its former state and then starts an unbind, an account add or
 * a token load. Results return through SettingsHandler and onActivityResult. The static
 * dismissProgress, setAccountEnabled and onError let helper classes update the screen. Only one
 * progress dialog exists at a time. selectedAccount is read from AccountHelper when the view is
 * created and again after request 100.
 */
package com.galnovik.message.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.app.AppContext;
import com.galnovik.message.R;
import com.galnovik.message.cache.PushManager;
import com.galnovik.message.plugin.baidu.UnbindDeviceTask;
import com.galnovik.os.account.AccountHelper;

/**
 * The message service settings: the signed-in account and whether free messages go through the
 * push server. Turning them on gets the account's token (adding an account first when there is
 * none, request 100; the token screen is request 101) and binds the device; turning them off
 * unbinds it. The bind (105008) and unbind (105009) results come back through SettingsHandler.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
	Account selectedAccount;
	TokenLoader tokenLoader;
	private SettingsHandler handler;
	private ProgressDialog progressDialog;
	private AccountHelper accountHelper;
	CheckBox enableBox;
	TextView accountView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountHelper = new AccountHelper(context);
		tokenLoader = new TokenLoader(this, accountHelper);
		// Registered for the fragment's whole life, from onCreate to onDestroy, rather than only
		// while the view exists.
		handler = new SettingsHandler(this, new int[] { 105008, 105009 });
		AppContext.register(handler);
	}

	@Override
	public void onDestroy() {
		AppContext.unregister(handler);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built in code; there is no layout resource.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		accountView = new TextView(context);
		layout.addView(accountView);
		enableBox = new CheckBox(context);
		enableBox.setText(R.string.push_enable);
		enableBox.setOnClickListener(this);
		layout.addView(enableBox);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.push_settings_title);
		selectedAccount = accountHelper.getAccount();
		showAccount();
		// The box starts from the bound state that PushManager reports.
		enableBox.setChecked(PushManager.isBound());
	}

	private void showAccount() {
		accountView.setText(selectedAccount != null ? selectedAccount.name : getString(R.string.push_account));
	}

	@Override
	public void onClick(View v) {
		// The box shows the server's answer, not the tap, until the answer comes.
		boolean enable = enableBox.isChecked();
		// For example, tapping an unchecked box reads true, sets the box back to false and starts
		// the bind; only setAccountEnabled checks it later.
		enableBox.setChecked(!enable);
		if (!enable) {
			showProgress();
			new UnbindDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (selectedAccount == null) {
			// The token load waits for the account screen to return as request 100.
			accountHelper.addAccount(new AddAccountCallback(this));
		} else {
			showProgress();
			tokenLoader.load(selectedAccount);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed screen, for either request, changes nothing and shows no progress.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 100) {
			// Read again because an account was just added; it can still be null, and then no load
			// starts.
			selectedAccount = accountHelper.getAccount();
			showAccount();
		}
		// After request 101 the account is unchanged and load asks for its token again.
		if ((requestCode == 100 || requestCode == 101) && selectedAccount != null) {
			showProgress();
			tokenLoader.load(selectedAccount);
		}
	}

	private void showProgress() {
		// Prevents a second dialog when another tap or result arrives before dismissal.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, null, getString(R.string.push_binding), true);
		}
	}

	static void dismissProgress(SettingsFragment fragment) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			// Cleared so that the next showProgress creates a new dialog.
			fragment.progressDialog = null;
		}
	}

	static void setAccountEnabled(SettingsFragment fragment, boolean enabled) {
		// The box is null before onCreateView has run.
		if (fragment.enableBox != null) {
			fragment.enableBox.setChecked(enabled);
		}
	}

	/** A failed bind or unbind: its code, and a retry that asks for the account's token anew. */
	static void onError(SettingsFragment fragment, int code, Object obj) {
		// A detached fragment cannot resolve strings, so the error is dropped.
		if (!fragment.isAdded()) {
			return;
		}
		// For example, code 3 with obj "timeout" gives the push_error text formatted with 3, then
		// a newline, then "timeout".
		String message = fragment.getString(R.string.push_error, code);
		if (obj != null) {
			message = message + "\n" + obj;
		}
		// Without an account there is nothing to retry, so the dialog gets no listener for a
		// retry.
		fragment.showAlertDialog(fragment.getString(R.string.push_settings_title), message,
				fragment.selectedAccount != null ? new ReloadClickListener(fragment) : null, null);
	}
}
