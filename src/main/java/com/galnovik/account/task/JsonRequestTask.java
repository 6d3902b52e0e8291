/*
 * Fetches JSON text from the given URL in the background and reports the numeric retcode to the
 * callback, together with the "data" string when retcode is 1.
 */
package com.galnovik.account.task;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.net.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequestTask extends AsyncTask {
    private String data = null;
    
    private ResultCallback callback = null;

    public JsonRequestTask(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns 0 when nothing was fetched and 1, with data stored, on retcode 1. Any other retcode
     * is passed through unchanged, and 30 means parsing or a required key failed. For example,
     * {"retcode":5} yields 5 with data still null.
     */
    private Integer requestData(String... names) {
        String url = names[0];
        NetworkClient client = new NetworkClient();
        String text = client.fetchText(url);
        Integer re = 0;
        if (text == null) {
            re = 0;
        } else if (text.equals(0)) {
            re = 0;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(text);
                int res = jsonObj.getInt("retcode");
                if (res == 1) {
                    data = jsonObj.getString("data");
                    re = 1;
                } else {
                    re = res;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                re = 30;
            }
        }
        return re;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // execute(url) hands over an Object[] holding the url, not a String[].
        String[] names = java.util.Arrays.copyOf(params, params.length, String[].class);
        return requestData(names);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Integer re = (Integer) result;
        if (this.callback != null) {
            // Only a retcode of 1 sets data, so every other result reaches the callback with null.
            this.callback.onResult(re, null, this.data);
        }
    }
}
