/*
 * Screen for an account whose email is registered but not yet verified. Each time the view is
 * created, it asks the server whether the address is now verified. The user can repeat that check,
 * request the verification email again, or remove the account through AccountHelper. Server
 * replies arrive through the callback fields. finishLogin completes the flow by storing the token,
 * clearing the "temp_email" marker and returning the result to AuthenActivity.
 */
package com.galnovik.account.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belvodor.app.DialogBuilder;
import belvodor.app.Fragment;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;
import com.galnovik.os.account.AccountHelper;
import android.app.Activity;

public class EmailNotActiveFragment extends Fragment implements View.OnClickListener {
    String accountName;
    String password;
    Button verifyButton;
    Button resendButton;
    private Button removeButton;
    private TextView emailText;
    String token;
    private AccountHelper accountStore;
    private String email;
    /**
     * Each request type has its own callback built with this fragment: resend uses sendCallback,
     * the state check uses verifyCallback and removal uses logoutCallback.
     */
    private ResultCallback sendCallback = new EmailNotActiveCallback(this);
    private ResultCallback verifyCallback = new EmailNotActiveLoginCallback(this);
    private AccountManagerCallback logoutCallback = new SendCallback(this);

    static void showMessage(EmailNotActiveFragment fragment, String message) {
        // Shows a one-button notice dialog with the given message; the button is wired to a
        // DismissDialogListener bound to this fragment.
        DialogBuilder builder = new DialogBuilder(fragment.mContext);
        builder.setTitle(fragment.getResources().getString(AccountStrings.noticeTitle));
        builder.setMessage(message);
        builder.setPositiveButton(fragment.getResources().getString(AccountStrings.ok),
                new DismissDialogListener(fragment));
        builder.show();
    }

    /**
     * Works on the first account of type "com.galnovik"; when there is none, it returns without
     * finishing the activity.
     */
    static void finishLogin(EmailNotActiveFragment fragment, String name, String authToken) {
        Logger.debug("finishLogin()");
        AccountManager manager = AccountManager.get(fragment.mContext);
        Account[] accounts = manager.getAccountsByType("com.galnovik");
        if (accounts != null && accounts.length > 0) {
            Account account = accounts[0];
            manager.setAuthToken(account, "com.galnovik", authToken);
            // Clearing the marker makes AuthenActivity finish straight away on its next launch
            // instead of showing this screen again.
            manager.setUserData(account, "temp_email", null);
            Intent intent = new Intent();
            // These keys match AccountManager's result keys for account name, type and auth token.
            // setAccountAuthenticatorResult hands them back to the requester when the activity
            // finishes.
            intent.putExtra("authAccount", name);
            intent.putExtra("accountType", "com.galnovik");
            intent.putExtra("authtoken", authToken);
            AuthenActivity activity = (AuthenActivity) fragment.getActivity();
            activity.setAccountAuthenticatorResult(intent.getExtras());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void verifyEmailState() {
        // Disabled so the check cannot be sent twice while one request is running.
        verifyButton.setEnabled(false);
        String sign = null;
        String url = null;
        new AccountUtils();
        // The request carries the email URL-encoded with Uri.encode, plus a signature computed
        // over the unencoded email.
        sign = AccountUtils.sign(email);
        url = "https://account.example/api/AddAuthAction?method=verify_email_state_db&user_email=" + Uri.encode(email) + "&sign=" + sign;
        JsonRequestTask task = new JsonRequestTask(verifyCallback);
        task.execute(url);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity, so each must be the exact instance stored in
        // onCreateView.
        if (v == resendButton) {
            if (AccountUtils.isNetworkAvailable(mContext)) {
                Logger.debug("send email again");
                String defaultLang = "en";
                // Only the locale's country decides the language: "CN" gives "cn", and any other
                // country, such as "US", gives "en".
                String lang = getResources().getConfiguration().locale.getCountry();
                if (lang.equals("CN")) {
                    defaultLang = "cn";
                }

                // Disabled before sending, so a second tap cannot queue another email.
                resendButton.setEnabled(false);
                String url = ApiUrls.buildEmailRegUrl(email,defaultLang);
                JsonRequestTask task = new JsonRequestTask(sendCallback);
                task.execute(url);
            } else {
                Toast.makeText(mContext, getResources().getString(AccountStrings.networkUnavailable),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (v == verifyButton) {
            if (AccountUtils.isNetworkAvailable(mContext)) {
                verifyEmailState();
            } else {
                Toast.makeText(mContext, getResources().getString(AccountStrings.networkUnavailable),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (v == removeButton) {

            // Removal goes through AccountHelper, and logoutCallback receives the outcome.
            accountStore.logout(logoutCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountStore = new AccountHelper(mContext);
        // Needs an "email" argument; AuthenActivity passes the account name under that key.
        email = getArguments().getString("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.email_not_active, null);

        emailText = (TextView) content.findViewById(R.id.text_title);
        verifyButton = (Button) content.findViewById(R.id.verify_button);
        verifyButton.setOnClickListener(this);
        resendButton = (Button) content.findViewById(R.id.resend_button);
        resendButton.setOnClickListener(this);
        removeButton = (Button) content.findViewById(R.id.remove_button);
        removeButton.setOnClickListener(this);
        emailText.setText(email);

        // The check runs as soon as the view is built, so returning to this screen queries the
        // server without a tap.
        verifyEmailState();

        return content;
    }

}
