/*
 * Loads one app's detail record off the main thread and writes it into the views and fields of
 * AppDetailActivity. The caller executes the task with the detail URL as the first string
 * parameter. doInBackground fetches and parses the reply, and onPostExecute, on the main thread,
 * fills the screen and starts one icon task plus one task per screenshot. The activity's progress
 * dialog brackets the fetch. When the activity's state is 9, the download state is resolved at the
 * end from its download list and the installed packages.
 */
package com.galnovik.appstore.ui;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.galnovik.appstore.DimenRes;
import com.galnovik.appstore.DrawableRes;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.IconLoadTask;
import com.galnovik.appstore.image.ShortcutIconTask;
import com.galnovik.appstore.model.AppInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The result travels through AsyncTask as a raw Object, so both callbacks cast it back to
 * JSONObject.
 */
final class AppDetailLoadTask extends AsyncTask {

    final AppDetailActivity activity;

    AppDetailLoadTask(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Performs a blocking GET on param[0] and returns the nested appInfo object only when the
     * top-level retCd is 0. For {"retCd":0,"appInfo":{...}} the inner object is returned. Any
     * other code, and any exception from the request or the JSON parsing, yields null, which
     * onPostExecute shows as a load error.
     */
    private static JSONObject fetchAppInfo(final String... param) {
        JSONObject obj = null;
        try {
            String json = AppUtils.httpGet(param[0]);
            obj = new JSONObject(json);
            if (obj.getInt("retCd") == 0) {
                return obj.getJSONObject("appInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        // The cast only succeeds when the task was executed with a real String[], as execute(new
        // String[]{url}) provides; a plain Object[] of strings throws ClassCastException.
        return fetchAppInfo((String[])arg0);
    }
    
    @Override
    protected final void onPreExecute() {
        // Runs on the main thread before the fetch, so the activity's progress dialog must already
        // exist at this point.
        activity.progressDialog.show();
        super.onPreExecute();
    }
    
    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject obj2 = (JSONObject) obj;
        super.onPostExecute(obj2);
        // The dialog is dismissed only while the activity is still in the foreground, so a result
        // arriving later leaves the dialog alone.
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()
                && activity.isForeground) {

            activity.progressDialog.dismiss();
        }

        // Null covers both a non-zero retCd and any fetch or parse failure; the content view stays
        // hidden and only the error text is shown.
        if (obj2 == null) {
            activity.errorText.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getResources().getString(
                    StringRes.loadError));
        } else {
            activity.contentView.setVisibility(View.VISIBLE);
            activity.errorText.setVisibility(View.GONE);
            // Each getString or getDouble below throws JSONException when its key is absent, which
            // ends the rest of this block at that point; fields already assigned keep their
            // values, and the state check after the catch still runs.
            try {
                // The icon task runs on the shared thread pool beside the screenshot tasks and
                // receives the icon URL and package name straight from the JSON, before appPackage
                // is set.
                new IconLoadTask(new BitmapCallback(this),
                        activity).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{obj2.getString("icon"), obj2
                                .getString("packageName")});
                activity.appPackage = obj2.getString("packageName");
                activity.uploadDateText.setText(activity
                        .getResources().getString(
                                StringRes.uploadDatePrefix)
                        + obj2.getString("uploadDt"));
                activity.ratingBar.setRating((float) obj2
                        .getDouble("score"));
                activity.appTitle = obj2.getString("title");
                activity.titleText.setText(activity.appTitle);
                activity.getActionBar().setTitle(
                        activity.appTitle);
                activity.versionText.setText(activity
                        .getResources().getString(
                                StringRes.versionPrefix)
                        + obj2.getString("version"));
                // Joins two server strings with a bar, so "12 MB" and "5000" give "12 MB | 5000".
                activity.sizeText.setText(obj2
                        .getString("readableFileSize")
                        + " | "
                        + obj2.getString("dlTimes"));
                activity.apkPath = obj2.getString("locUrl");
                // The same parsed HTML spans feed both the short and the full description view.
                Spanned temp = Html.fromHtml(obj2
                        .getString("descr"));
                activity.descriptionText.setText(temp);
                activity.fullDescriptionText.setText(temp);
                // When the short view needs fewer than 9 lines, the full view and its expand
                // button are hidden because there is nothing more to show.
                if (activity.descriptionText.getLineCount() < 9) {
                    activity.fullDescriptionText.setVisibility(View.GONE);
                    activity.expandButton
                            .setVisibility(View.GONE);
                }

                // Screenshot URLs arrive as one semicolon-separated string, so "a.png;b.png" gives
                // two entries; an empty string still gives one empty entry and therefore one
                // placeholder view.
                activity.imageUrls = obj2
                        .getString("images")
                        .split(";");
                // One LayoutParams, sized from dimension resources with only a right margin, is
                // shared by every screenshot view.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        activity.getResources()
                                .getDimensionPixelSize(
                                        DimenRes.screenshotWidth),
                        activity.getResources()
                                .getDimensionPixelSize(
                                        DimenRes.screenshotHeight));
                params.setMargins(
                        0,
                        0,
                        activity.getResources()
                                .getDimensionPixelSize(
                                        DimenRes.screenshotMargin),
                        0);
                for (int i = 0; i < activity.imageUrls.length; i++) {
                    ImageView iv = new ImageView(activity);
                    // The index tag is how the picture click listener finds which screenshot was
                    // tapped, so it must match the position in imageUrls.
                    iv.setTag(i);
                    iv.setLayoutParams(params);
                    iv.setScaleType(ScaleType.CENTER);
                    iv.setImageResource(DrawableRes.screenshotPlaceholder);
                    iv.setBackgroundResource(DrawableRes.screenshotBackground);
                    // Each view shows the placeholder until its own task replaces it; the tasks
                    // run in parallel on the thread pool.
                    new ShortcutIconTask(iv, activity.appPackage).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{activity.imageUrls[i]});
                    activity.screenshotLayout.addView(iv);
                    iv.setOnClickListener(new PictureClickListener(this));
                }
            } catch (Exception e) {
            }
            // The state is recomputed only when it is 9. The first downloadList entry with the
            // same package supplies the download id and state, and that match ends the search.
            if (activity.state == 9) {
                if (activity.downloadList != null) {
                    Iterator<AppInfo> it = activity.downloadList.iterator();
                    while (it.hasNext()) {
                        AppInfo info = it.next();
                        if (activity.appPackage
                                .equals(info.getPackageName())) {
                            activity.downloadId = (int) info
                                    .getDownloadId();
                            activity.state = info
                                    .getState();
                            activity.updateDownloadButton();
                            break;
                        }
                    }
                }
                // An installed package overrides whatever the download list gave and sets state 3,
                // so in that case the button is updated a second time.
                if (AppUtils.isAppInstalled(
                        activity.getApplicationContext(),
                        activity.appPackage)) {
                    activity.state = 3;
                    activity.updateDownloadButton();
                }
            }
        }
    }
}
