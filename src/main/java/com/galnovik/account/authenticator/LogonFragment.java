/*
 * Validates the sign-in form and sends it as one request URL through JsonRequestTask, whose reply
 * goes to loginCallback. completeLogin is the success end: it stores the account with
 * AccountManager and closes the host activity. The country for phone sign-in is reread from
 * AccountPrefs on each resume and parsed by getCountryCode, which RegistrationFragment reuses.
 * onClick handles only the login button and the register link; other taps go to small listener
 * classes.
 */
package com.galnovik.account.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;
import android.app.Activity;

/**
 * Sign-in with an email address, or with a mobile number of the country picked above it, and a
 * password. Also leads to the country picker, the forgot-password page, the user agreement and
 * registration.
 */
public class LogonFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-private, unlike the rest, so the listener and callback classes of this package can
     * read the input and update the message views and the button.
     */
    EditText accountInput;
    TextView errorText;
    TextView messageText;
    Button loginButton;
    private EditText passwordInput;
    private CheckBox showPasswordCheck;
    private TextView countryText;
    private TextView registerText;
    /**
     * Created once and reused for every login request, so each reply reaches this fragment.
     */
    ResultCallback loginCallback = new LogonCallback(this);

    /** Adds the signed-in account: the refresh ticket is its password, the temp ticket its token. */
    static void completeLogin(LogonFragment fragment, String name, String authToken, String password) {
        Logger.debug("completeLogin()");
        Account account = new Account(name, "com.galnovik");
        AccountManager manager = AccountManager.get(fragment.getActivity());
        // The refresh ticket fills the password slot. The boolean result is ignored, so the steps
        // below run whether or not the account was added.
        manager.addAccountExplicitly(account, password, null);
        manager.setAuthToken(account, "com.galnovik", authToken);
        Intent intent = new Intent();
        // These keys match AccountManager's keys for account name, account type and auth token, so
        // the caller can read them back.
        intent.putExtra("authAccount", name);
        intent.putExtra("accountType", "com.galnovik");
        intent.putExtra("authtoken", authToken);
        // Requires the host to be AuthenActivity; any other host throws ClassCastException here.
        AuthenActivity activity = (AuthenActivity) fragment.getActivity();
        activity.setAccountAuthenticatorResult(intent.getExtras());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    static void togglePassword(LogonFragment fragment, boolean visible) {
        // The check box state picks one of two input types; the text typed so far stays in the
        // field.
        if (visible) {
            fragment.passwordInput.setInputType(144);
        } else {
            fragment.passwordInput.setInputType(129);
        }
    }

    /** The country code of "Name（+code）", as the picker saves it. */
    static String getCountryCode(String country) {
        // Skips the full-width open mark and the plus sign after it. For "Name（+86）" the open mark
        // is at 4, so the start is 6 and the end is the close mark at 8, giving "86". Without both
        // marks the indices go wrong and substring throws.
        return country.substring(country.indexOf("（") + 2, country.lastIndexOf("）"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.logon, container, false);
        countryText = (TextView) content.findViewById(R.id.country_text);
        countryText.setOnClickListener(new CountryClickListener2(this));
        accountInput = (EditText) content.findViewById(R.id.account_input);
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        passwordInput = (EditText) content.findViewById(R.id.password_input);
        showPasswordCheck = (CheckBox) content.findViewById(R.id.check_show_password);
        showPasswordCheck.setOnCheckedChangeListener(new LogonCheckListener(this));
        errorText = (TextView) content.findViewById(R.id.error_text);
        messageText = (TextView) content.findViewById(R.id.message_text);
        loginButton = (Button) content.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        content.findViewById(R.id.forget_password).setOnClickListener(new ForgetPasswordClickListener(this));
        registerText = (TextView) content.findViewById(R.id.register_text);
        registerText.setOnClickListener(this);

        TextView agreementText = (TextView) content.findViewById(R.id.agreement_text);
        SpannableStringBuilder agreement = new SpannableStringBuilder(
                getResources().getString(R.string.account_agreement_prefix));
        // Recorded before the link text is appended, so the span covers only the link. With a
        // 10-character prefix and a 4-character link, the span runs from 10 to 14.
        int start = agreement.length();
        agreement.append(getResources().getString(R.string.account_agreement_link));
        agreement.setSpan(new ClickableSpanWrapper(new AgreementClickListener(this), mContext),
                start, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(agreement);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        setTitle(getResources().getString(R.string.account_logon_title));
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a country picked in CountrySelectedFragment shows.
        countryText.setText(AccountPrefs.getCountryCode(mContext));
    }

    @Override
    public void onClick(View v) {
        if (v == registerText) {
            ((AuthenActivity) getActivity()).showFragment(RegistrationFragment.class.getName(), null);
        } else if (v == loginButton) {
            // Checks stop at the first failure, each writing its own message: network, empty
            // fields, password length, spaces, then account format.
            if (!AccountUtils.isNetworkAvailable(mContext)) {
                errorText.setText(getResources().getString(AccountStrings.networkUnavailable));
                return;
            }

            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                errorText.setText(getResources().getString(AccountStrings.emptyAccountOrPassword));
                return;
            }
            // The length rule lets spaces through, which is why spaces get their own check and
            // message next.
            if (!AccountUtils.isValidPassword(password)) {
                errorText.setText(getResources().getString(AccountStrings.invalidPassword));
                return;
            } else if (password.contains(" ")) {
                errorText.setText(getResources().getString(AccountStrings.passwordHasSpace));
                return;
            }

            String url;
            // Any "@" makes the account an email, which must then pass the email pattern.
            // Otherwise it must be 5 to 15 digits and is sent with the picked country's code.
            if (account.contains("@")) {
                if (!AccountUtils.isValidEmail(account)) {
                    errorText.setText(getResources().getString(AccountStrings.invalidEmail));
                    return;
                }
                url = ApiUrls.buildEmailLoginUrl(account, password);
            } else {
                if (!AccountUtils.isValidPhone(account)) {
                    errorText.setText(getResources().getString(AccountStrings.INVALID_PHONE));
                    return;
                }
                // AccountPrefs holds the full "Name（+code）" label shown in countryText, so only
                // the code is cut out for the request.
                String code = getCountryCode(AccountPrefs.getCountryCode(mContext));
                url = ApiUrls.buildLoginPhoneUrl(account, password, code);
            }
            // the request url carries the password, so it is not logged
            errorText.setText("");
            messageText.setText(getResources().getString(AccountStrings.loggingIn));
            // Disabled so a second tap cannot start a second request while this one is pending.
            loginButton.setEnabled(false);
            // The thread pool executor lets this request start at once instead of queueing behind
            // other AsyncTasks on the default serial executor.
            new JsonRequestTask(loginCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }
}
