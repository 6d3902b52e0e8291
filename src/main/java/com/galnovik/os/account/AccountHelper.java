/*
 * Wraps AccountManager for one account type and always acts on the first account of that type. The
 * token type is the account type, so tokens stored elsewhere under ACCOUNT_TYPE are the ones
 * peeked and invalidated here. Several methods are aliases that forward to one implementation. The
 * avatar lives as one file in the "account" folder from StorageDirs.
 */
package com.galnovik.os.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galnovik.os.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The signed-in "com.galnovik" account through AccountManager: its tokens (token type
 * "com.galnovik"), sign-in and sign-out, and its avatar file.
 */
public final class AccountHelper {
    public static final String ACCOUNT_TYPE = "com.galnovik";

    private final AccountManager accountManager;

    public AccountHelper(Context context) {
        accountManager = AccountManager.get(context);
    }

    /** The first account of the type, or null when nobody is signed in. */
    public Account getAccount() {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        // When several accounts of the type exist, only the first one returned is used.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public String getUserName() {
        Account account = getAccount();
        return account != null ? account.name : null;
    }

    /** The cached token, or null; asks nobody. */
    public String getToken(Account account) {
        // peekAuthToken returns only the locally cached token and starts no authenticator.
        return accountManager.peekAuthToken(account, ACCOUNT_TYPE);
    }

    public String getAuthToken(Account account) {
        return getToken(account);
    }

    /**
     * Asks the authenticator for a token; handler then gets what=1 with the token (null when
     * none came) under "token" in its data.
     */
    public void requestToken(Account account, final Handler handler) {
        // Passing false means a needed sign-in comes back as an intent in the result, not as a
        // notification. The null handler runs the callback on the main thread.
        accountManager.getAuthToken(account, ACCOUNT_TYPE, new Bundle(), false, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                String token = null;
                try {
                    // Failures such as cancellation or I/O are only printed, leaving token null,
                    // so the handler is always messaged.
                    token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // what=1 is sent whether or not a token came, so the handler must check the token
                // for null.
                Message msg = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putString("token", token);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }, null);
    }

    public void requestAuthToken(Account account, Handler handler) {
        requestToken(account, handler);
    }

    /**
     * Gets a token for the account, or adds an account when there is none; the callback's Bundle
     * holds the token or, when the user has to sign in first, an "intent" to start.
     */
    public void getAuthToken(AccountManagerCallback<Bundle> callback) {
        Account account = getAccount();
        if (account != null) {
            // The same request as requestToken, but the caller's callback reads the Bundle itself.
            accountManager.getAuthToken(account, ACCOUNT_TYPE, new Bundle(), false, callback, null);
        } else {
            addAccount(callback);
        }
    }

    public void invalidateToken(String token) {
        // Removes the token from the cache, so the next getAuthToken asks the authenticator again.
        accountManager.invalidateAuthToken(ACCOUNT_TYPE, token);
    }

    /** Drops the signed-in account's cached token. */
    public void invalidateToken() {
        Account account = getAccount();
        if (account != null) {
            // The token currently cached is peeked first, and that token is the one invalidated.
            invalidateToken(getToken(account));
        }
    }

    public void invalidateAuthToken(String token) {
        invalidateToken(token);
    }

    /** The callback's Bundle holds the "intent" of the sign-in screen. */
    public void addAccount(AccountManagerCallback<Bundle> callback) {
        // The token type is the account type, and no features or options are requested.
        accountManager.addAccount(ACCOUNT_TYPE, ACCOUNT_TYPE, null, null, null, callback, null);
    }

    public void promptAddAccount(AccountManagerCallback<Bundle> callback) {
        addAccount(callback);
    }

    /** Removes the account; the callback gets a Boolean, true when it was removed. */
    public void logout(AccountManagerCallback<Boolean> callback) {
        // Acts on the first account of the type; the callback's future yields the Boolean.
        accountManager.removeAccount(getAccount(), callback, null);
    }

    /** Signs the account out so that the user signs in again. */
    public void reauthenticate(AccountManagerCallback<Boolean> callback) {
        logout(callback);
    }

    public static String getSmallAvatarPath() {
        // Makes sure the singleton exists before the folder lookup, which also creates the
        // "account" folder.
        StorageDirs.init();
        // Every avatar getter and saveAvatar share this one file, avatar_small.png in the account
        // folder.
        return new File(StorageDirs.getDir("account"), "avatar_small.png").getAbsolutePath();
    }

    public static String getAvatarPath() {
        return getSmallAvatarPath();
    }

    /** The saved avatar, or null when there is none. */
    public Drawable getAvatar() {
        // createFromPath returns null when the file is missing or cannot be decoded.
        return Drawable.createFromPath(getSmallAvatarPath());
    }

    public void saveAvatar(Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(getSmallAvatarPath());
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally, so a failed compress does not leak the stream; write and
                // close errors are only printed.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
