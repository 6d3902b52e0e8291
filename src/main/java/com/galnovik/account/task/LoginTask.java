/*
 * Sends a login URL in the background, parses the JSON reply, and passes the callback a result
 * code with an AccountInfo whose user id holds the reply's "Code" value.
 */
package com.galnovik.account.task;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.model.AccountInfo;
import com.galnovik.account.net.NetworkClient;

import org.json.JSONObject;

/** Sends a request to the server and reads the returned code. */
public final class LoginTask extends AsyncTask {
    private AccountInfo user = null;
    
    private ResultCallback callback = null;

    /**
     * @param callback receives the result code and the returned user.
     */
    public LoginTask(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns 0 when no text arrived or the reply is exactly "1", 30 when the JSON or its "Code"
     * key cannot be read, and 1 otherwise. A 1 means only that some Code was read, whatever its
     * value, so the user id carries the server's answer.
     */
    private Integer loginUser(String... urls) {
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
                user.setUserId(res);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the user here is what turns a parse failure into result 30 below.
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
        return loginUser(urls);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Integer re = (Integer) result;
        if (this.callback != null) {
            this.callback.onResult(re, null, this.user);
        }
    }
}
