/*
 * Downloads one page of wallpapers in the background and parses a reply with capitalised keys
 * (RetCode, Info.lstImage, HasNext) into a WallpaperListResult. It reports a status code and that
 * result to a callback on the main thread. doInBackground fills the result field, which
 * onPostExecute reads after the background step completes.
 */
package com.galnovik.wallpaper.data;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperListTask extends AsyncTask {
    private ResultCallback listener;
    private WallpaperListResult result;

    public WallpaperListTask(ResultCallback callback) {
        this.listener = callback;
    }

    /**
     * Returns null when the JSON is malformed, a key is missing or RetCode is not 1; the caller
     * maps null to task code 30. HasNext comes from the Info object that also holds the image
     * array.
     */
    private static WallpaperListResult parseWallpapers(String data) {
        WallpaperListResult result = null;

        try {
            JSONObject json = new JSONObject(data);
            int retcode = json.getInt("RetCode");
            String retmsg = json.getString("RetMessage");
            Logger.logFormat("retcode=%d,retmsg=%s", retcode, retmsg);
            if (retcode == 1) {
                WallpaperListResult parsed = new WallpaperListResult();
                JSONObject info = json.getJSONObject("Info");
                JSONArray array = info.getJSONArray("lstImage");
                parsed.hasNext = info.getBoolean("HasNext");
                int len = array.length();
                ArrayList wallpapers = new ArrayList();
                for (int i = 0; i < len; i++) {
                    JSONObject json2 = array.getJSONObject(i);
                    WallpaperItem item = new WallpaperItem();
                    item.id = json2.getString("ImageId");
                    item.name = json2.getString("ImageName");
                    item.uri = json2.getString("Url");
                    item.size = json2.getLong("ImageSize");
                    // The thumbnail URL inserts _m before the last dot, so dir/pic.jpg becomes
                    // dir/pic_m.jpg.
                    String url = item.uri;
                    int i2 = url.lastIndexOf('.');
                    item.thumbnail = url.substring(0, i2) + "_m"
                            + url.substring(i2, url.length());
                    item.rank = json2.getInt("DownloadCount");
                    wallpapers.add(item);
                }
                parsed.wallpapers = wallpapers;
                result = parsed;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected final Object doInBackground(Object[] params) {
        String url = (String) params[0];
        Logger.logFormat("doInBackground url:" + url);
        // Task codes are 10 when no bytes arrive, 30 when the text cannot be decoded or parsed,
        // and 1 for a parsed page.
        Integer retcode = 10;
        byte[] bytes = HttpPoster.getBytes(url);
        if (bytes == null || bytes.length == 0) {
            retcode = 10;
        } else {
            Logger.logFormat("data length:" + bytes.length);
            try {
                result = parseWallpapers(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (result == null) {
                retcode = 30;
            } else {
                retcode = 1;
            }
        }
        return retcode;
    }

    protected final void onPostExecute(Object _retcode) {
        Integer retcode = (Integer) _retcode;
        Logger.logFormat("onPostExecute");
        // The listener receives the task code and a result that is null for codes 10 and 30.
        if (listener != null) {
            listener.onResult(retcode, null, result);
        }
    }

    protected final void onCancelled() {
        Logger.logFormat("onCancelled");
    }

    protected final void onProgressUpdate(Object[] values) {
        Logger.logFormat("onProgressUpdate");
    }
}
