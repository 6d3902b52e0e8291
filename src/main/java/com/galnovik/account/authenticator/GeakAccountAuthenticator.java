/*
 * Serves the "com.galnovik" auth token by sending the login code, stored as the account's
 * password, to a refresh endpoint. On success it returns a fresh ticket and stores the new login
 * code. When that cannot be done, getAuthToken returns an intent for AuthenActivity, and
 * addAccount always does. fetchRefreshTicket does the network call and filters on retcode;
 * getAuthToken parses the reply again and fills the result bundle. The other operations log and
 * return null.
 */
package com.galnovik.account.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvodor.log.Logger;
import com.galnovik.account.net.NetworkClient;
import com.galnovik.account.prefs.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authenticator for the "com.galnovik" account type. Adding an account, and any token that cannot be
 * refreshed, goes through AuthenActivity.
 */
final class GeakAccountAuthenticator extends AbstractAccountAuthenticator {
    // ~ Instance fields
    // --------------------------------------------------------

    private final Context context;

    // ~ Constructor
    // -----------------------------------------------------------

    public GeakAccountAuthenticator(final Context context) {
        super(context);
        this.context = context;
    }

    // ~ Static methods
    // -------------------------------------------------------------

    private static String fetchRefreshTicket(String loginCode) {
        // Returns the raw response text only when its "retcode" field is "1"; a null response or
        // any other retcode yields null. If the text is not JSON, the exception is printed and the
        // unparsed text is returned, so the caller must parse it too.
        new AccountUtils();
        // The login code and its AccountUtils.sign signature both travel as query parameters.
        String url = "https://sso.example/Account/AuthAction?method=get_refresh_ticket_db&refresh_ticket="
                + loginCode + "&sign=" + AccountUtils.sign(loginCode);
        // The URL carries the refresh ticket, so it is not written to the log.
        Logger.debug("refresh_url requested");
        String response = new NetworkClient().fetchText(url);
        if (response != null) {
            try {
                JSONObject resultJson = new JSONObject(response);
                String retCode = resultJson.getString("retcode");

                if (!retCode.equals("1")) {
                    response = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
    // ~ AbstractAccountAuthenticator
    // ------------------------------------------------

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType,
            final String authTokenType, final String[] requiredFeatures, final Bundle options) {
        Logger.debug("addAccount()");
        // Never creates the account directly: the bundle carries, under AccountManager's "intent"
        // key, an intent for AuthenActivity that includes the caller's response, so the activity
        // can report the outcome.
        final Intent intent = new Intent(this.context, AuthenActivity.class);
        intent.putExtra("accountAuthenticatorResponse", response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("intent", intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response,
            final Account account, final Bundle options) {
        Log.v("Authenticator", "confirmCredentials()");
        // Returns null with no result bundle; the same holds for editProperties,
        // getAuthTokenLabel, hasFeatures and updateCredentials.
        return null;
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        Log.v("Authenticator", "editProperties()");
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        Logger.debug("getAuthToken()");

        // options must be non-null; a missing "always" key reads as false, which allows the silent
        // refresh below.
        boolean always = options.getBoolean("always");

        // Only the "com.galnovik" token type is served; any other type gets an "errorMessage" result.
        if (!authTokenType.equals("com.galnovik")) {
            final Bundle result = new Bundle();
            result.putString("errorMessage", "invalid authTokenType");
            return result;
        }

        // With "always" true the refresh is skipped and the caller always gets the AuthenActivity
        // intent.
        if (!always) {
            AccountManager am = AccountManager.get(context);
            // An account without a stored password skips the network call and falls through to the
            // intent.
            String loginCode = am.getPassword(account);
            Logger.debug("!!!refresh_ticket loaded");
            if (loginCode != null) {
                String refreshTicket = fetchRefreshTicket(loginCode);

                // Checked again here because fetchRefreshTicket can return unparsed text when its
                // own JSON parse fails.
                if (!TextUtils.isEmpty(refreshTicket)) {
                    try {
                        JSONObject resultJson = new JSONObject(refreshTicket);
                        String retCode = resultJson.getString("retcode");

                        if (retCode.equals("1")) {
                            // "data" is itself a JSON string, parsed in a second step. If either
                            // ticket is missing, the JSONException path falls through to the
                            // intent.
                            JSONObject data = new JSONObject(resultJson.getString("data"));
                            String tempTicket = data.getString("temp_ticket");
                            String loginCode2 = data.getString("refresh_ticket");
                            final Bundle result = new Bundle();

                            // The keys match AccountManager's KEY_ACCOUNT_NAME, KEY_ACCOUNT_TYPE,
                            // KEY_AUTHTOKEN and KEY_PASSWORD; temp_ticket becomes the auth token.
                            result.putString("authAccount", account.name);
                            result.putString("accountType", "com.galnovik");
                            result.putString("authtoken", tempTicket);
                            result.putString("password", loginCode2);
                            // The stored password is replaced by the refresh_ticket just returned,
                            // so the next call sends the new value instead of the one used now.
                            am.setPassword(account, loginCode2);
                            return result;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached when "always" is set, no password is stored, or the fetch or parse fails.
        // AuthenActivity gets the flag and the response so it can finish the request after
        // sign-in.
        final Intent intent = new Intent(this.context, AuthenActivity.class);
        intent.putExtra("always", always);
        intent.putExtra("accountAuthenticatorResponse", response);

        final Bundle result = new Bundle();
        result.putParcelable("intent", intent);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        Log.v("Authenticator", "getAuthTokenLabel()");
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
            String[] features) {
        Logger.debug("hasFeatures");
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        Logger.debug("updateCredentials");
        return null;
    }

}
