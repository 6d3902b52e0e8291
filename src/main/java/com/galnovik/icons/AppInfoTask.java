/*
 * Posts a request body to a URL on a background thread, parses the JSON reply into AppInfo
 * entries, and hands a status code and the list to a ResultCallback on the main thread.
 * doInBackground expects exactly two strings, the URL and then the body. Each request needs a new
 * task, since an AsyncTask can execute only once.
 */
package com.galnovik.icons;

import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoTask extends AsyncTask {
    private ResultCallback callback;
    /**
     * Filled on the background thread by postAppInfoRequest and read in onPostExecute; AsyncTask
     * runs these two one after the other.
     */
    private List appInfos;

    public AppInfoTask(ResultCallback callback) {
        this.callback = callback;
        appInfos = new ArrayList<>();
    }

    /**
     * Returns 10 when the device is offline or the reply is null or empty, and 30 when the body
     * can't be encoded. Otherwise it returns the reply's retcode. If retcode is missing, r stays 1
     * and the list stays empty. If an entry lacks one of its three fields, parsing stops there and
     * the entries read before it are kept.
     */
    private Integer postAppInfoRequest(String... args) {
        Integer r = 0;
        String url = args[0];
        String param = args[1];
        Logger.debug("url:" + url + " post:" + param);
        boolean isNetOn = ActivityUtils.isNetworkConnected(AppContext.getContext());
        if (!isNetOn) {
            r = 10;
        } else {
            HttpPoster p = new HttpPoster(url);
            byte[] bytes = null;
            try {
                bytes = param.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (bytes == null) {
                r = 30;
            } else {
                byte[] b = p.post(bytes);
                if (b == null) {
                    r = 10;
                } else if (b.length == 0) {
                    r = 10;
                } else {
                    r = 1;
                    try {
                        // A reply like
                        // {"retcode":1,"data":[{"package_name":"a.b","class_name":"a.b.Main","url":"..."}]}
                        // yields one AppInfo.
                        String s = new String(b, "UTF-8");
                        JSONObject jobj = new JSONObject(s);
                        r = jobj.getInt("retcode");
                        JSONArray data = jobj.getJSONArray("data");
                        int size = data.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject infoObj = data.getJSONObject(i);
                            AppInfo info = new AppInfo();
                            info.packageName = infoObj.getString("package_name");
                            info.className = infoObj.getString("class_name");
                            info.iconUrl = infoObj.getString("url");
                            appInfos.add(info);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return r;
    }

    @Override
    protected final Object doInBackground(Object[] args) {

        return postAppInfoRequest((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground returns. The list is passed even for codes
        // other than 1, and the shown listeners act only on 1.
        Integer res = (Integer) result;
        if (callback != null) {
            List t = appInfos;
            callback.onResult(res, null, t);
        }
    }
}
