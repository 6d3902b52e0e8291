/*
 * Lets the signed-in user bind an email address to the account, then save it locally. onCreateView
 * first gets an access token from AccountHelper. A cached token enables the confirm button at
 * once. If there is no cached token, one is requested through tokenHandler (BindingEmailHandler).
 * If there is no account, addAccount is called with tokenCallback. Confirm validates the input and
 * sends the email, token and a language flag through JsonRequestTask, with the reply going to
 * bindCallback. The bind button then stores the confirmed email in AccountPrefs and closes the
 * fragment.
 */
package com.galnovik.account.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.R;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;
import com.galnovik.os.account.AccountHelper;

public class BindingEmailFragment extends Fragment implements View.OnClickListener {
	private EditText emailInput;
	private Button bindButton;
	/**
	 * Package-private so BindingEmailHandler can enable the button once a token arrives.
	 */
	Button confirmButton;
	LinearLayout contentLayout;
	LinearLayout buttonLayout;
	TextView statusText;
	TextView hintText;
	/**
	 * Assigned only after a confirm click passes both the empty and the format check, and read
	 * later by the bind button.
	 */
	String email;
	/**
	 * Filled either from the cached token or by BindingEmailHandler, and appended unencoded to the
	 * binding URL.
	 */
	String accessToken;
	AccountHelper accountHelper;

	/**
	 * Field initializers run before onCreateView, so the handler already exists when requestToken
	 * is called with it.
	 */
	Handler tokenHandler = new BindingEmailHandler(this);

	AccountManagerCallback tokenCallback = new AddEmailAccountCallback(this);

	private ResultCallback bindCallback = new EmailBindingCallback(this);

	AccountManagerCallback emailTokenCallback = new EmailAccountCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_binding_email, null);

		emailInput = (EditText) view.findViewById(R.id.email_input);
		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		statusText = (TextView) view.findViewById(R.id.status_text);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

		hintText = (TextView) view.findViewById(R.id.hint_text);
		bindButton = (Button) view.findViewById(R.id.bind_button);
		bindButton.setOnClickListener(this);
		buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
		setTitle(getResources().getString(R.string.bind_email_title));
		// Confirm stays disabled until a token is known, either from the cache below or through
		// tokenHandler.
		confirmButton.setEnabled(false);
		accountHelper = new AccountHelper(context);
		Account account = accountHelper.getAccount();
		if (account != null) {
			accessToken = accountHelper.getToken(account);
			Logger.debug(" home token:" + (accessToken != null));
			if (accessToken == null) {
				// No cached token: the reply comes back as a message to BindingEmailHandler, which
				// enables confirm or reauthenticates.
				accountHelper.requestToken(account, tokenHandler);
			} else {
				Logger.debug(" result token:" + (accessToken != null));
				confirmButton.setEnabled(true);

			}
		} else {
			accountHelper.addAccount(tokenCallback);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		String url;
		if (v == confirmButton) {
			String inputEmail = emailInput.getText().toString();
			// The empty case is checked before format validation so that it gets its own message.
			if (inputEmail.equals("")) {
				statusText.setText(getResources().getString(R.string.email_empty));
				return;
			}
			if (!AccountUtils.isValidEmail(inputEmail)) {
				statusText.setText(getResources().getString(R.string.email_invalid));
				return;
			}
			email = inputEmail;
			if (AccountUtils.isNetworkAvailable(context)) {
				// The flag is "cn" only when the locale country is exactly "CN". Any other
				// country, or none, gives "en".
				String lan = "cn";
				if (!getResources().getConfiguration().locale.getCountry()
						.equals("CN")) {
					lan = "en";
				}
				statusText.setText(getResources().getString(R.string.email_binding));
				// Disabled while the request is in flight, so repeated taps cannot send duplicate
				// binding requests.
				confirmButton.setEnabled(false);
				url = "https://auth.example/app/UpdateAuthAction?method=exec_email_db&user_email="
						+ Uri.encode(email) + "&access_token=" + accessToken + "&user_lan="
						+ lan;
				new JsonRequestTask(bindCallback).execute(new String[] { url });

			} else {
				statusText.setText(getResources().getString(R.string.network_unavailable));
			}

		} else if (v == bindButton) {
			// Saves the email kept from the last confirm that passed validation.
			AccountPrefs.setEmail(context, email);
			finish();
		}
	}

}
