/*
 * Handles the server reply to a sign-in from LogonFragment. The login button is re-enabled first.
 * Status 1 shows login_success in messageText and passes the three values from the JSON data to
 * LogonFragment.completeLogin; any other status writes an error there. Nothing happens once the
 * fragment is detached.
 */
package com.galnovik.account.authenticator;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class LogonCallback implements ResultCallback {
    LogonCallback(LogonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (this.fragment.isAdded()) {
            this.fragment.loginButton.setEnabled(true);

            if (status == 1) {
                // Set before parsing, so the success text stays if the data cannot be parsed.
                this.fragment.messageText.setText(this.fragment.getResources()
                        .getString(AccountStrings.login_success));
                // data must be a JSON string holding login_code, temp_ticket and refresh_ticket;
                // if one is missing, the exception is printed and completeLogin is not called.
                String jsonStr = (String) data;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String loginCodestr = jsonObj.getString("login_code");
                    String tokenstr = jsonObj.getString("temp_ticket");
                    // The refresh_ticket value goes in as the last argument.
                    String accountName = jsonObj.getString("refresh_ticket");
                    LogonFragment.completeLogin(this.fragment, loginCodestr, tokenstr,
                            accountName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // -10301 and -10401 give login_account_error; -10402 and -10302 give
                // login_credentials_error; -20401 gives email_error; -20301 gives invalid_account;
                // any other status gives login_failed.
                if (status == -10301) {
                    this.fragment.messageText
                            .setText((this.fragment.getResources()
                                    .getString(AccountStrings.login_account_error)));
                    return;
                } else if (status == -10402) {
                    this.fragment.messageText.setText(this.fragment.getResources()
                            .getString(AccountStrings.login_credentials_error));
                    return;
                } else if (status == -10302) {
                    this.fragment.messageText.setText(this.fragment.getResources()
                            .getString(AccountStrings.login_credentials_error));
                    return;
                } else if (status == -20401) {
                    this.fragment.messageText.setText((this.fragment.getResources()
                            .getString(AccountStrings.email_error)));
                    return;
                } else if (status == -20301) {
                    this.fragment.messageText.setText((this.fragment.getResources()
                            .getString(AccountStrings.invalid_account)));
                    return;
                } else if (status == -10401) {
                    this.fragment.messageText.setText((this.fragment.getResources()
                            .getString(AccountStrings.login_account_error)));
                    return;
                } else {
                    this.fragment.messageText.setText(this.fragment.getResources()
                            .getString(AccountStrings.login_failed));
                }
            }
        }
    }

    private final LogonFragment fragment;
}
