/*
 * Requests a URL in the background and reduces the JSON reply to one integer code, which
 * onPostExecute hands to the listener with no data.
 */
package com.galnovik.wallpaper.data;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCodeTask extends AsyncTask {
    private ResultCallback listener = null;

    /**
     * Returns 10 when no bytes arrive. Otherwise the code starts at 1 and takes the reply's
     * retcode. It stays 1 if the text is not JSON or lacks retcode. A reply that has retcode but
     * no retmsg keeps the server's value, because the assignment has already happened.
     */
    private static Integer requestResultCode(String url) {
        Logger.logFormat("url:" + url);
        Integer retcode = 10;
        byte[] bytes = HttpPoster.getBytes(url);
        if (bytes == null || bytes.length == 0) {
            retcode = 10;
        } else {
            retcode = 1;
            try {
                String data = new String(bytes, "UTF-8");
                JSONObject json = new JSONObject(data);
                retcode = json.getInt("retcode");
                String retmsg = json.getString("retmsg");
                Logger.logFormat("retcode=%d,retmsg=%s", retcode, retmsg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retcode;
    }

    protected final Object doInBackground(Object[] url) {
        return requestResultCode((String) url[0]);
    }

    protected final void onPostExecute(Object _retcode) {
        Integer retcode = (Integer) _retcode;
        Logger.logFormat("onPostExecute");
        if (listener != null) {
            listener.onResult(retcode, null, null);
        }
    }
}
