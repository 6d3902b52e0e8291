/*
 * Handles the server reply to a re-login. The login button is re-enabled first. Status 1 shows
 * login_success and passes the three values from the JSON data to LoginAgainFragment.finishLogin;
 * any other status writes an error under the form. Nothing happens once the fragment is detached.
 */
package com.galnovik.account.authenticator;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginAgainCallback implements ResultCallback {
    LoginAgainCallback(LoginAgainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (this.fragment.isAdded()) {
            this.fragment.loginButton.setEnabled(true);

            if (status == 1) {
                // The success text is set before parsing, so it stays on screen even if the data
                // cannot be parsed.
                this.fragment.errorText.setText(this.fragment.getResources()
                        .getString(AccountStrings.login_success));
                // data must be a JSON string holding all three keys; if one is missing, the
                // exception is printed and finishLogin is not called.
                String jsonStr = (String) data;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String loginCodestr = jsonObj.getString("login_code");
                    String tokenstr = jsonObj.getString("temp_ticket");
                    // The refresh_ticket value goes in as the fourth argument.
                    String accountName = jsonObj.getString("refresh_ticket");
                    LoginAgainFragment.finishLogin(this.fragment,
                            loginCodestr, tokenstr, accountName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // -10301 and -10401 give login_account_error; -10402 and -10302 give
                // login_credentials_error; -20401 gives email_error; -20301 gives invalid_account;
                // any other status gives login_failed.
                if (status == -10301) {
                    this.fragment.errorText.setText((this.fragment.getResources()
                            .getString(AccountStrings.login_account_error)));
                    return;
                } else if (status == -10402) {
                    this.fragment.errorText.setText(this.fragment.getResources()
                            .getString(AccountStrings.login_credentials_error));
                    return;
                } else if (status == -10302) {
                    this.fragment.errorText.setText(this.fragment.getResources()
                            .getString(AccountStrings.login_credentials_error));
                    return;
                } else if (status == -20401) {
                    this.fragment.errorText.setText((this.fragment.getResources()
                            .getString(AccountStrings.email_error)));
                    return;
                } else if (status == -20301) {
                    this.fragment.errorText.setText((this.fragment.getResources()
                            .getString(AccountStrings.invalid_account)));
                    return;
                } else if (status == -10401) {
                    this.fragment.errorText.setText((this.fragment.getResources()
                            .getString(AccountStrings.login_account_error)));
                    return;
                } else {
                    this.fragment.errorText.setText(this.fragment.getResources()
                            .getString(AccountStrings.login_failed));
                }
            }
        }
    }

    private final LoginAgainFragment fragment;
}
