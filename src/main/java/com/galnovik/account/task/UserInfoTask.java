/*
 * Loads a user profile in the background and passes the callback a result code plus an AccountInfo
 * built from the JSON reply. The reply's "Code" always becomes the user id. The profile keys are
 * copied only when that Code is the string "0".
 */
package com.galnovik.account.task;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.model.AccountInfo;
import com.galnovik.account.net.NetworkClient;

import org.json.JSONObject;

/** Loads the user's profile from the server. */
public final class UserInfoTask extends AsyncTask {
    private AccountInfo user = null;
    
    private ResultCallback callback = null;

    /**
     * @param callback receives the result code and the loaded user.
     */
    public UserInfoTask(ResultCallback callback) {
        this.callback = callback;
    }

    private Integer loadUserInfo(String... urls) {
        String url = urls[0];
        NetworkClient client = new NetworkClient();
        String text = client.fetchText(url);
        Integer re = 0;
        if (text == null) {
            re = 0;
        } else if (text.equals("1")) {
            re = 0;
        } else {
            try {
                user = new AccountInfo();
                JSONObject jsonObj = new JSONObject(text);
                String res = jsonObj.getString("Code");
                // Any other Code still yields result 1 with only the user id set, so the user id,
                // not the result code, tells the two cases apart.
                if (res.equals("0")) {
                    user.setUserId(jsonObj.getString("Code"));
                    // Each profile key is optional: isNull skips keys that are absent or JSON
                    // null, leaving that AccountInfo field unset instead of throwing.
                    if (!jsonObj.isNull("nick_name")) {
                        user.setPhone(jsonObj.getString("nick_name"));
                    }
                    if (!jsonObj.isNull("autograph")) {
                        user.setToken(jsonObj.getString("autograph"));
                    }
                    if (!jsonObj.isNull("sex")) {
                        user.setAvatarUrl(jsonObj.getString("sex"));
                    }
                    if (!jsonObj.isNull("user_email")) {
                        user.setEmail(jsonObj.getString("user_email"));
                    }
                    if (!jsonObj.isNull("user_phone")) {
                        user.setNickname(jsonObj.getString("user_phone"));
                    }
                } else {
                    user.setUserId(jsonObj.getString("Code"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as unparseable text or a missing Code, clears the user so the
                // result becomes 30.
                user = null;
            }
            if (user != null) {
                re = 1;
            } else {
                re = 30;
            }
        }
        return re;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        String[] urls = (String[]) params;
        return loadUserInfo(urls);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Integer re = (Integer) result;
        if (this.callback != null) {
            this.callback.onResult(re, null, this.user);
        }
    }
}
