/*
 * Runs the second registration step for the country code and number passed in the arguments. One
 * button asks the server to send an SMS code; the other sends that code and a password to create
 * the user. Each request goes through JsonRequestTask to its own callback class below, which
 * checks that the fragment is still added, re-enables its button and turns the status into a
 * message. On success, finishLogin adds the account and closes the host activity.
 */
package com.galnovik.account.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;

import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;

/**
 * Second step of registering a mobile number (args "code", the country code, and "name", the
 * number): the code the server sends by SMS and a password register the user, who is then
 * signed in.
 */
public class MobileRegistrationFragment extends Fragment implements View.OnClickListener {
    /**
     * code is the country code and phone the number; both are read once in onCreate and used for
     * the title and every request.
     */
    String code;
    String phone;
    TextView errorText;
    Button sendCodeButton;
    Button registerButton;
    private EditText codeInput;
    private EditText passwordInput;

    /**
     * Same steps as LogonFragment.completeLogin: the name becomes the account, the refresh ticket
     * its password and the temp ticket its auth token, then the result bundle is set and the
     * activity finished.
     */
    static void finishLogin(MobileRegistrationFragment fragment, String name, String authToken, String password) {
        Logger.debug("finishLogin()");
        Account account = new Account(name, "com.galnovik");
        AccountManager manager = AccountManager.get(fragment.getActivity());
        manager.addAccountExplicitly(account, password, null);
        manager.setAuthToken(account, "com.galnovik", authToken);
        Intent intent = new Intent();
        intent.putExtra("authAccount", name);
        intent.putExtra("accountType", "com.galnovik");
        intent.putExtra("authtoken", authToken);
        AuthenActivity activity = (AuthenActivity) fragment.getActivity();
        activity.setAccountAuthenticatorResult(intent.getExtras());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. A missing key leaves the field null, which then shows as
        // "null" in the title.
        code = getArguments().getString("code");
        phone = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.mobile_registration, container, false);
        ((TextView) content.findViewById(R.id.text_title)).setText("+" + code + " " + phone);
        codeInput = (EditText) content.findViewById(R.id.code_input);
        passwordInput = (EditText) content.findViewById(R.id.password_input);
        errorText = (TextView) content.findViewById(R.id.error_text);
        sendCodeButton = (Button) content.findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);
        registerButton = (Button) content.findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
        setTitle(getResources().getString(R.string.account_registration_title));
        return content;
    }

    @Override
    public void onClick(View v) {
        // The network check runs first for both buttons, so neither is disabled while offline.
        if (!AccountUtils.isNetworkAvailable(mContext)) {
            errorText.setText(getResources().getString(AccountStrings.networkUnavailable));
            return;
        }
        if (v == sendCodeButton) {
            // Stays disabled until CodeSentCallback runs, whatever the outcome, so the code cannot
            // be requested twice at once.
            sendCodeButton.setEnabled(false);
            // Uses the default execute(), so the request waits behind any AsyncTask already
            // running.
            new JsonRequestTask(new CodeSentCallback(this)).execute(ApiUrls.buildSendVerifyCodeUrl(phone, code));
        } else if (v == registerButton) {
            String smsCode = codeInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            // An empty SMS code and a bad password share the invalid-password message. A password
            // with spaces passes the length rule and is caught next.
            if (TextUtils.isEmpty(smsCode) || !AccountUtils.isValidPassword(password)) {
                errorText.setText(getResources().getString(AccountStrings.invalidPassword));
                return;
            }
            if (password.contains(" ")) {
                errorText.setText(getResources().getString(AccountStrings.passwordHasSpace));
                return;
            }
            registerButton.setEnabled(false);
            new JsonRequestTask(new RegisteredCallback(this))
                    .execute(ApiUrls.buildAddTempUserUrl(phone, code, smsCode, password));
        }
    }

    /** The SMS code was sent, or why not. */
    static final class CodeSentCallback implements ResultCallback {
        private final MobileRegistrationFragment fragment;

        CodeSentCallback(MobileRegistrationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(int status, String msg, Object data) {
            // The reply can arrive after the fragment has left its activity. Then nothing is
            // touched, and the button stays disabled in the detached view.
            if (fragment.isAdded()) {
                fragment.sendCodeButton.setEnabled(true);
                // Status 1 means sent, and the message names the number; -10601 has its own
                // message; every other status shows the generic failure.
                if (status == 1) {
                    fragment.errorText.setText(fragment.getResources().getString(
                            AccountStrings.codeSentFormat, fragment.phone));
                } else if (status == -10601) {
                    fragment.errorText.setText(fragment.getResources().getString(AccountStrings.error10601));
                } else {
                    fragment.errorText.setText(fragment.getResources().getString(AccountStrings.sendCodeFailed));
                }
            }
        }
    }

    /** Registered: data holds login_code, temp_ticket and refresh_ticket, as after a sign-in. */
    static final class RegisteredCallback implements ResultCallback {
        private final MobileRegistrationFragment fragment;

        RegisteredCallback(MobileRegistrationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(int status, String msg, Object data) {
            if (fragment.isAdded()) {
                // Re-enabled before the outcome is checked, so a failed attempt can be retried.
                fragment.registerButton.setEnabled(true);
                if (status == 1) {
                    try {
                        // data must be the reply body as a String; any other type throws
                        // ClassCastException, which the catch below does not take.
                        JSONObject json = new JSONObject((String) data);
                        // login_code becomes the account name, temp_ticket the auth token and
                        // refresh_ticket the stored password.
                        finishLogin(fragment, json.getString("login_code"),
                                json.getString("temp_ticket"), json.getString("refresh_ticket"));
                    } catch (JSONException e) {
                        // A reply missing a key only prints the trace: no message is shown and the
                        // user stays on the form.
                        e.printStackTrace();
                    }
                } else if (status == -10201) {
                    fragment.errorText.setText(fragment.getResources().getString(AccountStrings.verifyError10201));
                } else if (status == -20203) {
                    fragment.errorText.setText(fragment.getResources().getString(AccountStrings.verifyError20203));
                } else {
                    fragment.errorText.setText(fragment.getResources().getString(AccountStrings.mobile_registration_failed));
                }
            }
        }
    }
}
