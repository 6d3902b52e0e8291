/*
 * Uploads a local file to a URL in the background through the multipart post. It then reports a
 * result code plus an AccountInfo whose user id is the reply's "Code" value.
 */
package com.galnovik.account.task;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.account.model.AccountInfo;
import com.galnovik.account.net.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads a file to the server and reads the returned code. */
public final class UploadTask extends AsyncTask {
    /** The raw response text returned by the server. */
    private String response = null;
    
    /**
     * Created fresh for each parse and reset to null when parsing fails; it is what the callback
     * receives.
     */
    private AccountInfo user = null;

    /** The callback to return the result to. */
    private ResultCallback callback = null;

    /**
     * @param callback receives the result code and the returned user.
     */
    public UploadTask(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 
     * @param urls
     *            urls[0]:url; urls[1]:path of the file
     * @return Integer
     */
    private Integer uploadFile(String... urls) {
        // Both entries are required: a params array shorter than two throws
        // ArrayIndexOutOfBoundsException here.
        String url = urls[0];
        String path = urls[1];
        NetworkClient client = new NetworkClient();
        response = client.postFile(url, path);
        Integer re = 0;
        // Null covers every upload failure, including a non-200 status, since the post returns
        // null for all of them; each maps to 0.
        if (response == null) {
            re = 0;
        } else {
            try {
                user = new AccountInfo();
                JSONObject jsonObj = new JSONObject(response);

                // A missing "Code" key throws JSONException, which makes the result 30; any Code
                // that is present, error or not, gives 1.
                user.setUserId(jsonObj.getString("Code"));
            } catch (JSONException e) {
                e.printStackTrace();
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
        return uploadFile(urls);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Integer re = (Integer) result;
        if (this.callback != null) {
            this.callback.onResult(re, null, this.user);
        }
    }
}
