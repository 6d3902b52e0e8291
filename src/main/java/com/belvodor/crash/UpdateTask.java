/*
 * An AsyncTask that posts update info to a URL in the background and, when done, hands a result
 * code plus any parsed UpdateInfo to the listener. It returns 10 when ActivityUtils.isAvailable is
 * false or the reply is empty, and 30 for an encoding or JSON failure; otherwise it returns the
 * server's retcode. The result field is filled in doInBackground and read in onPostExecute, so it
 * stays null unless retcode is 1.
 */
package com.belvodor.crash;

import android.os.AsyncTask;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.crash.update.UpdateInfo;
import com.belvodor.core.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateTask extends AsyncTask {
    private UpdateInfo result;
    private ResultCallback listener;
    public UpdateTask(ResultCallback l) {
		this.listener = l;
	}
    /**
     * params must hold the URL at index 0 and the post body at index 1, as UpdateChecker passes
     * them.
     */
    private Integer requestUpdate(String... params) {
        byte[] postData = null;
        String url = params[0];
        String post = params[1];
        Logger.info((new StringBuilder("url:")).append(url).append(" post:").append(post).toString());
        if (!ActivityUtils.isAvailable(AppContext.get())) {
            return Integer.valueOf(10);
        }
        HttpPoster httpposter = new HttpPoster(url);
        try {
        	postData = post.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (postData == null) {
            return Integer.valueOf(30);
        }
        byte[] reply = httpposter.post(postData);
        if (reply != null && reply.length != 0) {
            try {
            	String json = new String(reply, "UTF-8");
            	Logger.info("json=%s", json);
            	JSONObject response = new JSONObject(json);
            	int retcode = response.getInt("retcode");
            	String retmsg = response.getString("retmsg");
            	Logger.info("retcode=%d,retmsg=%s", Integer.valueOf(retcode),
								retmsg);
            	// Only retcode 1 builds an UpdateInfo. A data object holding version_url,
            	// version_text, version_code and version_size means an update is available, and
            	// its absence means none. A field missing inside data throws JSONException, which
            	// gives code 30 with result already set but only partly filled.
            	if (retcode == 1) {
            		result = new UpdateInfo();
            		if (response.has("data")) {
            			result.hasUpdate = true;
            			JSONObject data = response.getJSONObject("data");
            			result.versionText = data.getString("version_text");
            			result.silent = false;
            			result.url = data.getString("version_url");
            			result.versionCode = data.getString("version_code");
            			result.size = data.getLong("version_size");
            			// The update screen reads the download path, version and description.
            			result.path = result.url;
            			result.version = result.versionText;
            			result.description = result.versionText;
            		} else {
            			result.hasUpdate = false;
            		}
            	}
            	// Other retcodes pass through unchanged with result left null.
            	return Integer.valueOf(retcode);
            } catch (UnsupportedEncodingException e) {
            	Logger.error(e);
            } catch (JSONException e) {
            	Logger.error(e);
            }
            return Integer.valueOf(30);
        } else {
            return Integer.valueOf(10);
        }
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // The cast holds because UpdateChecker passes a String[], which the raw varargs call
        // receives as the array itself.
        return requestUpdate(((String []) aobj));
    }


    @Override
    protected final void onPostExecute(Object obj) {
        if (listener != null) {
            // Runs on the UI thread after doInBackground; with a null listener the result is
            // dropped.
            listener.onResult(((Integer) (obj)), null, result);
        }
    }
}
