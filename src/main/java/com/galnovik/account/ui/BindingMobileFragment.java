/*
 * Binds a mobile number to the signed-in account using an SMS code. onCreateView gets a token the
 * same way as the email screen: from the cache, through tokenHandler, or by adding an account. The
 * send-code button stays disabled until a token is known. onResume shows the country label saved
 * in AccountPrefs, which the flag's picker can change. Send-code parses the country name and code
 * from that label and requests a code. The verify button requests a code again for the same
 * number. The submit button sends the entered code, country and token to bind the number.
 */
package com.galnovik.account.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvodor.app.Fragment;
import belvodor.app.FragmentActivity;

import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.R;
import com.galnovik.account.authenticator.CountrySelectedFragment;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;
import com.galnovik.os.account.AccountHelper;

public class BindingMobileFragment extends Fragment implements View.OnClickListener {
	private ImageView countryFlag;
	private TextView countryText;
	private EditText mobileInput;
	/**
	 * Bound to the view whose id is confirm_button.
	 */
	Button sendCodeButton;
	LinearLayout codeLayout;
	LinearLayout mobileLayout;
	TextView errorText;
	TextView hintView;
	Button verifyButton;
	private EditText codeInput;
	private Button submitButton;
	TextView messageText;
	private String countryName;
	private String countryCode;
	/**
	 * Set by the send-code button and reused by the verify and submit buttons, which do not read
	 * the input again.
	 */
	String mobileNumber;
	String accessToken;

	AccountHelper accountHelper;

	Handler tokenHandler = new MobileTokenHandler(this);
	AccountManagerCallback tokenCallback = new AddMobileAccountCallback(this);
	private ResultCallback sendCodeCallback = new MobileCodeSentCallback(this);
	private ResultCallback verifyCallback = new MobileCountdownStartCallback(
			this);
	private ResultCallback bindCallback = new MobileBindCallback(this);

	/**
	 * Starts at 60 and is shared with the countdown task and handler declared next to it.
	 */
	int countdownSeconds = 60;
	Handler countdownHandler = new Handler();
	Runnable countdownTask = new CountdownTask(this);
	AccountManagerCallback mobileTokenCallback = new MobileAccountCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_binding_mobile, null);
		countryFlag = (ImageView) view.findViewById(R.id.country_flag);
		countryFlag.setOnClickListener(this);
		countryText = (TextView) view.findViewById(R.id.country_text);
		mobileInput = (EditText) view.findViewById(R.id.mobile_input);
		sendCodeButton = (Button) view.findViewById(R.id.confirm_button);
		sendCodeButton.setOnClickListener(this);
		codeLayout = (LinearLayout) view.findViewById(R.id.code_layout);
		mobileLayout = (LinearLayout) view.findViewById(R.id.mobile_layout);
		errorText = (TextView) view.findViewById(R.id.error_text);
		hintView = (TextView) view.findViewById(R.id.code_hint);
		codeInput = (EditText) view.findViewById(R.id.code_input);
		verifyButton = (Button) view.findViewById(R.id.verify_button);
		verifyButton.setOnClickListener(this);
		submitButton = (Button) view.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		messageText = (TextView) view.findViewById(R.id.message_text);

		// Disabled until a token is available, from the cache below or through tokenHandler.
		sendCodeButton.setEnabled(false);
		setTitle(getResources().getString(R.string.bind_mobile_title));
		accountHelper = new AccountHelper(context);
		Account account = accountHelper.getAccount();
		if (account != null) {
			accessToken = accountHelper.getToken(account);
			Logger.debug(" home token:" + (accessToken != null));
			if (accessToken == null) {
				accountHelper.requestToken(account, tokenHandler);
			} else {
				Logger.debug(" result token:" + (accessToken != null));
				sendCodeButton.setEnabled(true);

			}
		} else {
			accountHelper.addAccount(tokenCallback);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so the label picks up a country chosen in CountrySelectedFragment
		// after returning from it.
		String str = AccountPrefs.getCountryCode(context);
		countryText.setText(str);
	}

	@Override
	public void onClick(View v) {
		String url;
		// Tapping the flag opens the country picker in the hosting FragmentActivity.
		if (v == countryFlag) {
			((FragmentActivity) getActivity())
					.openFragment(CountrySelectedFragment.class
							.getName(), null);

		} else if (v == sendCodeButton) {
			// Returns early when detached, because getResources below needs an attached fragment.
			if (!isAdded()) {
				return;
			}
			mobileNumber = mobileInput.getText().toString();
			String countrySign = countryText.getText().toString();
			if (AccountUtils.isValidMobile(mobileNumber)) {
				// The label is expected to read like "Name（+12）" with full-width parentheses. Here
				// start is 4 and last is 8, so the name is "Name" and the code is substring(6, 8),
				// which is "12". The code skips two characters after "（". If "（" is missing, start
				// is -1 and substring throws StringIndexOutOfBoundsException.
				int start = countrySign.indexOf("（");
				int last = countrySign.lastIndexOf("）");
				Logger.debug("start:" + start + ";last:" + last);
				countryName = countrySign.substring(0, start);
				countryCode = countrySign.substring(start + 2, last);
				url = ApiUrls.buildSendVerifyCodeUrl(mobileNumber, countryCode);
				new JsonRequestTask(sendCodeCallback)
						.execute(new String[] { url });

			} else {
				errorText.setText(getResources().getString(R.string.mobile_invalid));
			}

		} else if (v == verifyButton) {
			// Uses the number and country code stored by the last send-code click, so it depends
			// on that click having run first.
			if (AccountUtils.isNetworkAvailable(context)) {
				url = ApiUrls.buildSendVerifyCodeUrl(mobileNumber, countryCode);
				new JsonRequestTask(verifyCallback)
						.execute(new String[] { url });
			} else {
				messageText.setText(getResources().getString(R.string.network_unavailable));
			}

		} else if (v == submitButton) {
			if (!isAdded()) {
				return;
			}
			if (AccountUtils.isNetworkAvailable(context)) {
				// The bind request carries the number, country code and name, the typed code and
				// the access token. Its reply goes to bindCallback.
				String verifyCode = codeInput.getText().toString();
				url = ApiUrls.buildVerifyCodeUrl(mobileNumber, countryCode,
						countryName, verifyCode, accessToken);
				new JsonRequestTask(bindCallback)
						.execute(new String[] { url });
			} else {
				messageText.setText(getResources().getString(R.string.network_unavailable));
			}

		}

	}

}
