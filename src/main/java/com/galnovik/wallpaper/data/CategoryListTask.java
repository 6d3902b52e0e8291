/*
 * Downloads a category list in the background, parses the JSON into CategoryItem objects and
 * reports a status code and the parsed result to a callback on the main thread. doInBackground
 * fetches the bytes, hands the UTF-8 text to parseCategoryList and maps the outcome to a task
 * code. onPostExecute passes that code and the result field to the listener. The result field is
 * written on the worker thread and read only after the background step finishes.
 */
package com.galnovik.wallpaper.data;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.galnovik.wallpaper.model.CategoryItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListTask extends AsyncTask {
    private ResultCallback listener;
    private CategoryListResult result;

    public CategoryListTask(ResultCallback callback) {
        this.listener = callback;
    }

    /**
     * Returns null only when the JSON is malformed or a required key is missing. A well-formed
     * reply with a code other than 1 gives a result carrying that code and an empty category list.
     * The numeric id is stored as text, so 42 becomes "42".
     */
    private static CategoryListResult parseCategoryList(String data) {
        CategoryListResult result = null;

        try {
            JSONObject json = new JSONObject(data);
            result = new CategoryListResult();
            result.retCode = json.getInt("retcode");
            result.retMessage = json.getString("retmsg");
            Logger.logFormat("retcode=%d,retmsg=%s", result.retCode, result.retMessage);
            if (result.retCode == 1) {
                JSONArray array = json.getJSONArray("data");
                int len = array.length();
                ArrayList categories = new ArrayList(len);
                for (int i = 0; i < len; i++) {
                    JSONObject json2 = array.getJSONObject(i);
                    CategoryItem item = new CategoryItem(
                            json2.getString("tag_name"));
                    item.id = String.valueOf(json2.getInt("id"));
                    item.iconUrl = json2.getString("tag_img_url");
                    categories.add(item);
                }
                result.categories = categories;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected final Object doInBackground(Object[] url) {
        String targetUrl = (String) url[0];
        Logger.logFormat("doInBackground url:" + targetUrl);
        // Task codes are 10 for no data and 30 for unparsable data. A server code from 9010 to
        // 9060, for example 9025, gives 40. Every other server code gives 1, including a code of
        // 0.
        Integer retcode = 10;
        byte[] bytes = HttpPoster.getBytes(targetUrl);
        if (bytes == null || bytes.length == 0) {
            retcode = 10;
        } else {
            try {
                // An encoding failure leaves result null, which the check below turns into code
                // 30.
                result = parseCategoryList(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (result == null) {
                retcode = 30;
            } else if (result.retCode >= 9010 && result.retCode <= 9060) {
                retcode = 40;
            } else {
                retcode = 1;
            }
        }

        return retcode;
    }

    protected final void onPostExecute(Object _retcode) {
        Integer retcode = (Integer) _retcode;
        Logger.logFormat("onPostExecute");
        // result is still null for codes 10 and 30, so the listener must accept a null result.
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
