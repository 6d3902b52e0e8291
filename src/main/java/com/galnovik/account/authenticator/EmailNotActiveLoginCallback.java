/*
 * Handles a login attempt for an account whose email is not yet active. On status 1 it stores the
 * returned tickets in the fragment and finishes the login; otherwise it shows a short toast.
 */
package com.galnovik.account.authenticator;

import android.widget.Toast;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class EmailNotActiveLoginCallback implements ResultCallback {
    EmailNotActiveLoginCallback(EmailNotActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, String msg, Object data) {
        if (this.fragment.isAdded()) {
            // The verify button is re-enabled for every status, including a failed JSON parse.
            this.fragment.verifyButton.setEnabled(true);
            if (status == 1) {
                String jsonStr = (String) data;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The fields are set one at a time. If a later key is missing, the earlier
                    // fields keep their new values and finishLogin is not called.
                    this.fragment.password = jsonObj
                            .getString("login_code");
                    this.fragment.token = jsonObj
                            .getString("temp_ticket");
                    // accountName receives the refresh_ticket value; only password and token are
                    // passed to finishLogin.
                    this.fragment.accountName = jsonObj.getString("refresh_ticket");
                    EmailNotActiveFragment.finishLogin(this.fragment,
                            this.fragment.password, this.fragment.token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(
                        this.fragment.context,
                        this.fragment.getResources().getString(
                                AccountStrings.activation_login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final EmailNotActiveFragment fragment;
}
