/*
 * Loads one app's detail record in the background and fills the screen of WebAppDetailActivity
 * with it, also preparing the activity's share item. The caller executes the task with the detail
 * URL as the first string parameter. doInBackground fetches and parses the reply, and
 * onPostExecute, on the main thread, writes the fields, starts the icon loader and one task per
 * screenshot. When the activity's state is 9, the download state is then resolved from its
 * download list and the installed packages.
 */
package com.galnovik.appstore.ui;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.belvodor.log.Logger;
import com.galnovik.appstore.DimenRes;
import com.galnovik.appstore.DrawableRes;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.image.ShortcutIconTask;
import com.galnovik.appstore.model.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

final class WebAppDetailLoadTask extends AsyncTask {

    final WebAppDetailActivity activity;

    WebAppDetailLoadTask(WebAppDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Performs a blocking GET on param[0] and returns the inner appInfo object, logged at verbose
     * level, only when retCd is 0. Any other code, and any exception from the request or the JSON
     * parsing, returns null.
     */
    private static JSONObject fetchAppInfo(final String... param) {
        JSONObject obj = null;
        try {
            String json = AppUtils.httpGet(param[0]);
            obj = new JSONObject(json);
            if (obj.getInt("retCd") == 0) {
                JSONObject appInfo = obj.getJSONObject("appInfo");
                Logger.verbose("obj: "  + appInfo.toString());
                return appInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        // Requires the task to have been executed with a real String[]; an Object[] argument fails
        // this cast.
        return fetchAppInfo((String[]) arg0);
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the main thread before the fetch, so the progress dialog must already exist.
        activity.progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject obj2 = (JSONObject) obj;
        super.onPostExecute(obj2);
        // The dialog is dismissed only while the activity is still in the foreground.
        if (activity.progressDialog != null && activity.progressDialog.isShowing() && activity.isForeground) {

            activity.progressDialog.dismiss();
        }

        // Null stands for any failed fetch or a non-zero retCd, and only the error text is shown.
        if (obj2 == null) {
            activity.errorText.setVisibility(View.VISIBLE);
            activity.errorText.setText(activity.getResources().getString(StringRes.loadError));
        } else {
            activity.contentView.setVisibility(View.VISIBLE);
            activity.errorText.setVisibility(View.GONE);
            // A missing JSON key throws here and skips the rest of the block, but the state check
            // after the catch still runs.
            try {
                // The icon is loaded only when the activity created an icon loader; the target
                // view and URL are set before load is called.
                if (!(activity.iconLoader == null)) {
                    activity.iconLoader.setTarget(activity.iconView,
                            obj2.getString("icon"));
                    activity.iconLoader.load();
                }

                activity.appPackage = obj2.getString("packageName");
                activity.uploadDateText.setText(activity.getResources()
                        .getString(StringRes.uploadDatePrefix)
                        + obj2.getString("uploadDt"));
                activity.ratingBar.setRating((float) obj2.getDouble("score"));
                activity.appTitle = obj2.getString("title");
                // The share item is filled from the same record so the share listener can read the
                // icon URL, name, hid, APK URL and description without fetching again.
                activity.shareItem.iconUrl = obj2.getString("icon");
                activity.shareItem.appName = activity.appTitle;
                activity.titleText.setText(activity.appTitle);
                activity.getActionBar().setTitle(activity.appTitle);
                activity.versionText.setText(activity.getResources().getString(
                        StringRes.versionPrefix)
                        + obj2.getString("version"));
                activity.sizeText.setText(obj2.getString("readableFileSize") + " | "
                        + obj2.getString("dlTimes"));
                activity.apkPath = obj2.getString("locUrl");
                String apkPath = "";
                try {
                    apkPath = URLDecoder.decode(activity.apkPath, "utf-8");
                    apkPath = apkPath.substring(apkPath.lastIndexOf("http"));
                } catch (UnsupportedEncodingException e) {
                }
                activity.shareItem.hid = obj2.getString("hid");
                activity.shareItem.apkUrl = apkPath;
                // The share item keeps the raw HTML description, while the views below get the
                // parsed spans.
                activity.shareItem.description = obj2.getString("descr");

                Spanned temp = Html.fromHtml(obj2.getString("descr"));
                activity.descriptionText.setText(temp);
                activity.fullDescriptionText.setText(temp);

                // Fewer than 9 lines means the short view already shows everything, so the full
                // view and the expand button are hidden.
                if (activity.descriptionText.getLineCount() < 9) {
                    activity.fullDescriptionText.setVisibility(View.GONE);
                    activity.expandButton.setVisibility(View.GONE);
                }

                // "a;b" yields two screenshot views, and an empty string yields one view for an
                // empty URL.
                activity.imageUrls = obj2.getString("images").split(";");
                // A single LayoutParams with only a right margin is shared by every screenshot
                // view.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(
                                DimenRes.screenshotWidth), activity.getResources()
                                .getDimensionPixelSize(DimenRes.screenshotHeight));
                params.setMargins(
                        0,
                        0,
                        activity.getResources().getDimensionPixelSize(
                                DimenRes.screenshotMargin), 0);
                for (int i = 0; i < activity.imageUrls.length; i++) {
                    ImageView iv = new ImageView(activity);
                    // The position tag is read back by WebAppPictureClickListener as the index
                    // into imageUrls.
                    iv.setTag(i);
                    iv.setLayoutParams(params);
                    iv.setScaleType(ScaleType.CENTER);
                    iv.setImageResource(DrawableRes.screenshotPlaceholder);
                    iv.setBackgroundResource(DrawableRes.screenshotBackground);

                    // Each placeholder is replaced by its own parallel task on the thread pool.
                    new ShortcutIconTask(iv, activity.appPackage).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.imageUrls[i]});
                    activity.screenshotLayout.addView(iv);
                    iv.setOnClickListener(new WebAppPictureClickListener(this));
                }

            } catch (Exception e) {
            }
            // The state is recomputed only when it is 9; the first download entry with a matching
            // package supplies its id and state.
            if (activity.state == 9) {
                if (activity.downloadList != null) {
                    Iterator<AppInfo> it = activity.downloadList.iterator();
                    while (it.hasNext()) {
                        AppInfo info = it.next();
                        if (activity.appPackage.equals(info.getPackageName())) {
                            activity.downloadId = (int) info.getDownloadId();
                            activity.state = info.getState();
                            activity.updateDownloadButton();
                            break;
                        }
                    }
                }
                // Being installed takes priority and sets state 3 after any value the download
                // list supplied.
                if (AppUtils.isAppInstalled(activity.getApplicationContext(), activity.appPackage)) {
                    activity.state = 3;
                    activity.updateDownloadButton();
                }
            }
        }
    }
}
