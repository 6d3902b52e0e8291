/*
 * Fetches one page of wallpapers in the background and, when asked, the first category page too.
 * It reports a status code and a WallpaperFetchResult to a callback on the main thread.
 * doInBackground downloads and parses the list, then optionally requests categories through the
 * app's UrlBuilder and attaches them. Everything is stored in the result field, which
 * onPostExecute later passes on.
 */
package com.galnovik.wallpaper.data;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperFetchTask extends AsyncTask {
    private ResultCallback listener;
    private WallpaperFetchResult result;

    public WallpaperFetchTask(ResultCallback r) {
        listener = r;
    }

    /**
     * Returns null when the reply is malformed, misses a key or has a code other than 1; each of
     * these becomes task code 30. Image and thumbnail URLs are a fixed image host, then root_url,
     * then the large or small image name from WallpaperItem. download_num becomes the rank.
     */
    private static WallpaperFetchResult parseWallpaperList(String data) {
        WallpaperFetchResult r = null;
        try {
            JSONObject json = new JSONObject(data);
            int retcode = json.getInt("retcode");
            String retmsg = json.getString("retmsg");
            Logger.logFormat("retcode=%d,retmsg=%s", retcode, retmsg);
            if (retcode == 1) {
                WallpaperFetchResult parsed = new WallpaperFetchResult();
                JSONArray array = json.getJSONArray("data");
                int len = array.length();
                ArrayList wallpapers = new ArrayList();
                for (int i = 0; i < len; i += 1) {
                    JSONObject json2 = array.getJSONObject(i);
                    WallpaperItem item = new WallpaperItem();
                    item.name = json2.getString("img_title");
                    item.id = json2.getString("img_code");
                    String uri = json2.getString("root_url");
                    item.uri = "http://img.wallpaper-api.example/interface/"
                            + uri + item.getLargeImageName();
                    item.size = json2.getLong("file_size");
                    item.thumbnail = "http://img.wallpaper-api.example/interface/"
                            + uri + item.getSmallImageName();
                    item.rank = json2.getInt("download_num");
                    wallpapers.add(item);
                }
                parsed.wallpapers = wallpapers;
                r = parsed;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Returns null on a malformed reply or a code other than 1, which leaves the result's
     * categories null.
     */
    private static ArrayList parseCategories(String data) {
        ArrayList r = null;
        try {
            JSONObject json = new JSONObject(data);
            int retcode = json.getInt("retcode");
            String retmsg = json.getString("retmsg");
            Logger.logFormat("retcode=%d,retmsg=%s", retcode, retmsg);
            if (retcode == 1) {
                JSONArray array = json.getJSONArray("data");
                int len = array.length();
                ArrayList categories = new ArrayList(len);
                for (int i = 0; i < len; i += 1) {
                    JSONObject json2 = array.getJSONObject(i);
                    CategoryItem category = new CategoryItem(json2.getString("tag_name"));
                    category.id = String.valueOf(json2.getInt("id"));
                    category.iconUrl = json2.getString("tag_img_url");
                    categories.add(category);
                }
                r = categories;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return r;
    }

    protected final Object doInBackground(Object[] params) {
        boolean fetchCat;

        String url = (String) params[0];
        // Any second execute argument, whatever its value, turns on the category fetch.
        if (params.length > 1) {
            fetchCat = true;
        } else {
            // no category necessary
            fetchCat = false;
        }
        Logger.logFormat("doInBackground url:" + url);
        Integer retcode = 10;
        byte[] bytes = HttpPoster.getBytes(url);
        if (bytes == null || bytes.length == 0) {
            retcode = 10;
        } else {
            Logger.logFormat("data length:" + bytes.length);
            try {
                result = parseWallpaperList(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (fetchCat) {
                // Requests page 1 with page size 4. The category reply is read as text through
                // getString, unlike the byte-based list request.
                String catUrl = WallpaperApp.getUrls().getCategoryListUrl(1, 4);
                Logger.logFormat("getTagList url:" + catUrl);
                String res = HttpPoster.getString(catUrl);
                // Categories are attached only to a parsed list; when the list failed, the
                // category request has still been made but its reply is dropped.
                if (result != null ) {
                    result.categories = parseCategories(res);
                }
            }
            // Task codes are 10 for no data, 30 when the list did not parse and 1 otherwise. There
            // is no code 40 here, and a failed category parse leaves the code unchanged.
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
        // result is null for codes 10 and 30.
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
