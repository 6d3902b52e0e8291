/*
 * Runs one list request off the main thread: doInBackground fetches the URL given to execute and
 * parses the reply with parse, keeping the page in a field, and onPostExecute passes the state and
 * that page to the callback on the main thread.
 */
package com.galnovik.themestore.ui;

import android.os.AsyncTask;

import com.belvodor.io.ResultCallback;
import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.themestore.model.ThemePage;
import com.galnovik.themestore.util.ApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the store's theme list and hands it to the callback as a ThemePage with
 * state 1; state 0 when the request fails or the reply is not a list (retCd other than 0).
 */
final class ThemeListTask extends AsyncTask {
    private final ResultCallback callback;
    private ThemePage page;

    ThemeListTask(ResultCallback callback) {
        this.callback = callback;
    }

    static ThemePage parse(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // A reply without retCd throws JSONException and also ends in null.
            if (json.getInt("retCd") != 0) {
                return null;
            }
            ThemePage page = new ThemePage();
            // An item lacking hid, author or iconUrl throws and drops the whole page; an empty
            // apps array gives an empty page with state 1.
            JSONArray apps = json.getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                ThemeItem item = new ThemeItem();
                item.hid = app.getString("hid");
                item.id = item.hid;
                // name holds the store's author field.
                item.name = app.getString("author");
                item.iconUrl = app.getString("iconUrl");
                page.apps.add(item);
            }
            return page;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            // no reply
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        page = parse(ApiUtils.request((String) params[0]));
        // A boxed Integer that onPostExecute casts back; page is null exactly when the state is 0.
        return page != null ? 1 : 0;
    }

    @Override
    protected void onPostExecute(Object state) {
        callback.onResult((Integer) state, null, page);
    }
}
