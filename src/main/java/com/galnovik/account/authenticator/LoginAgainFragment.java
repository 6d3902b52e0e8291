/*
 * Re-authentication screen opened when AuthenActivity gets the "always" extra. It shows the stored
 * account name and validates the typed password. It then builds an email or a phone login URL,
 * depending on the account text, and sends it on a thread-pool JsonRequestTask. finishLogin saves
 * the password and token and returns them to the authenticator caller; pressing Home cancels
 * instead.
 */
package com.galnovik.account.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;
import com.galnovik.os.account.AccountHelper;

public class LoginAgainFragment extends Fragment implements View.OnClickListener {
    Button loginButton;
    EditText passwordInput;
    TextView errorText;
    private TextView accountText;
    private CheckBox showPasswordCheck;
    private AccountHelper accountStore;
    ResultCallback loginCallback = new LoginAgainCallback(this);

    /**
     * The account is identified by name and type alone. Unlike
     * EmailRegistrationFragment.finishLogin, no account is added here.
     */
    static void finishLogin(LoginAgainFragment fragment, String name, String authToken, String password) {
        Logger.debug("finishLogin()");
        Account account = new Account(name, "com.galnovik");
        AccountManager manager = AccountManager.get(fragment.getActivity());
        manager.setPassword(account, password);
        manager.setAuthToken(account, "com.galnovik", authToken);
        Intent intent = new Intent();
        intent.putExtra("authAccount", name);
        intent.putExtra("accountType", "com.galnovik");
        // Unlike the email-registration result, this one carries the new auth token.
        intent.putExtra("authtoken", authToken);
        AuthenActivity activity = (AuthenActivity) fragment.getActivity();
        activity.setAccountAuthenticatorResult(intent.getExtras());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Only the input type changes; the text already typed stays in the field.
     */
    static void setPasswordVisible(LoginAgainFragment fragment, boolean visible) {
        if (visible) {
            fragment.passwordInput.setInputType(144);
        } else {
            fragment.passwordInput.setInputType(129);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.login_again, container,
                false);
        loginButton = (Button) content.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        accountText = (TextView) content.findViewById(R.id.account_input);
        passwordInput = (EditText) content.findViewById(R.id.password_input);
        showPasswordCheck = (CheckBox) content.findViewById(R.id.check_show_password);
        errorText = (TextView) content.findViewById(R.id.error_text);
        setTitle(getResources().getString(AccountStrings.loginAgainTitle));
        // accountStore is created in onCreate, which runs before onCreateView, so it is ready
        // here. With no stored account, the name field stays empty and a login cannot pass the
        // empty-field check.
        Account account = accountStore.getAccount();
        if (account != null) {
            accountText.setText(account.name);
        } else {
            Logger.debug("account is null");
        }

        showPasswordCheck.setOnCheckedChangeListener(new LoginAgainCheckListener(this));
        return content;
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {

            // The network is checked first, so an offline tap reports that even when the fields
            // are empty.
            if (!AccountUtils.isNetworkAvailable(mContext)) {
                errorText.setText(getResources().getString(AccountStrings.networkUnavailable));
                return;
            }

            String account = accountText.getText().toString();
            String password = passwordInput.getText().toString();

            // Both fields must be non-empty; otherwise the empty-input message is shown and
            // nothing is sent.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                boolean pValid = AccountUtils.isValidPassword(password);
                if (!pValid) {
                    errorText.setText(getResources().getString(AccountStrings.invalidPassword));
                    return;
                } else {
                    // The space check runs only after isValidPassword accepts the password, so
                    // each failure shows a single message.
                    if (password.contains(" ")) {
                        errorText.setText(getResources().getString(AccountStrings.passwordHasSpace));
                        return;
                    }
                }

                String url = null;
                // "@" selects email login and is checked before "+", so text containing both is
                // treated as an email.
                if (account.contains("@")) {
                    boolean emailValid = AccountUtils.isValidEmail(account);
                    if (!emailValid) {
                        errorText.setText(getResources().getString(AccountStrings.invalidEmail));
                        return;
                    }
                    url = ApiUrls.buildEmailLoginUrl(account, password);
                } else if (account.contains("+")) {
                    // Expects "+<code> <number>": for "+44 7000" the space is at index 3, so code
                    // becomes "44" and account becomes "7000".
                    int start = account.indexOf(" ");
                    String code = null;
                    Logger.debug("start:" + start + ";");
                    if (start != 0) {
                        code = account.substring(1, start);
                        start += 1;
                        account = account.substring(start);
                    }

                    url = ApiUrls.buildLoginPhoneUrl(account, password, code);
                }
                // the request url carries the password, so it is not logged
                Logger.debug("logon url built");
                errorText.setText(getResources().getString(AccountStrings.loggingIn));
                // Disabled so repeated taps do not start parallel logins.
                loginButton.setEnabled(false);

                // The thread-pool executor lets this request run alongside other AsyncTasks
                // instead of waiting in the default serial queue.
                new JsonRequestTask(loginCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                errorText.setText(getResources().getString(AccountStrings.emptyAccountOrPassword));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountHelper(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home cancels the whole authenticator activity rather than popping a screen, because
            // this first screen has no back-stack entry.
            AuthenActivity authActivity = (AuthenActivity) getActivity();
            authActivity.setResult(Activity.RESULT_CANCELED);
            authActivity.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
