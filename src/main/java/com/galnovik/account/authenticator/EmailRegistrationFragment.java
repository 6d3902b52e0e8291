/*
 * Screen shown after an email sign-up. It displays the address from the "email" argument and, if
 * the network is up, asks the server at once to send the registration email. finishLogin then
 * creates the local account without a password and marks it with "temp_email". AuthenActivity
 * later reads that marker to send the user to the email-not-verified screen.
 */
package com.galnovik.account.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import belvodor.app.Fragment;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.Logger;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;
import android.app.Activity;

public class EmailRegistrationFragment extends Fragment {
    private TextView emailText;
    private Button confirmButton;
    private ResultCallback registerCallback = new EmailRegistrationToastCallback(this);
    String email;

    /**
     * Adds the account explicitly with no password and no user data. No auth token is stored, and
     * the result omits one.
     */
    static void finishLogin(EmailRegistrationFragment fragment, String name) {
        Logger.debug("finishLogin()");
        Account account = new Account(name, "com.galnovik");
        AccountManager manager = AccountManager.get(fragment.getActivity());
        manager.addAccountExplicitly(account, null, null);
        // Any non-null value works as the marker, since AuthenActivity only tests for null;
        // EmailNotActiveFragment.finishLogin clears it.
        manager.setUserData(account, "temp_email", "yes");
        Intent intent = new Intent();
        intent.putExtra("authAccount", name);
        intent.putExtra("accountType", "com.galnovik");
        AuthenActivity activity = (AuthenActivity) fragment.getActivity();
        activity.setAccountAuthenticatorResult(intent.getExtras());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getArguments().getString("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.check_email, null);

        emailText = (TextView) content.findViewById(R.id.text_title);
        confirmButton = (Button) content.findViewById(R.id.confirm_button);
        setTitle(getResources().getString(AccountStrings.checkEmailTitle));
        emailText.setText(email);
        // The confirm button's behaviour lives in EmailRegistrationClickListener, which is bound
        // to this fragment.
        confirmButton.setOnClickListener(new EmailRegistrationClickListener(this));
        if (AccountUtils.isNetworkAvailable(mContext)) {
            String defaultLang = "en";
            String lang = getResources().getConfiguration().locale.getCountry();
            // The language comes from the locale's country only: "CN" sends "cn", and every other
            // country sends "en".
            if (lang.equals("CN")) {
                defaultLang = "cn";
            }
            String url = ApiUrls.buildEmailRegUrl(email, defaultLang);
            JsonRequestTask task = new JsonRequestTask(registerCallback);
            task.execute(url);
        } else {
            // Without a network, only a toast is shown and no request is made.
            Toast.makeText(mContext, getResources().getString(AccountStrings.networkUnavailable),
                    Toast.LENGTH_SHORT).show();
        }
        return content;
    }
}
