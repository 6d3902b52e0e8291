/*
 * Fetches one online theme's details and fills the fragment's detail screen with them.
 * onPreExecute shows the fragment's progress dialog, so that dialog must exist before execute is
 * called. doInBackground requests the URL given as the first parameter and keeps the "appInfo"
 * object only when "retCd" is 0. onPostExecute dismisses the dialog, then either shows a failure
 * text for a null result or binds the fields and preview thumbnails. The themeKey it stores is the
 * source that ThemeOriginalDownloadTask later decodes into a download URL.
 */
package com.galnovik.themestore.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.themestore.util.ApiUtils;
import com.galnovik.themestore.util.ShortcutImageTask;
import com.galnovik.wallpaper.Dimens;
import com.galnovik.wallpaper.Drawables;
import com.galnovik.wallpaper.Strings;

import org.json.JSONObject;

final class OnlineThemeInfoTask extends AsyncTask {
    final ThemeDetailFragment fragment;
    
    OnlineThemeInfoTask(final ThemeDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Fetches the remote theme info.
     */
    private static JSONObject fetchAppInfo(String... params) {
        // Any failure, whether a request error, a body that isn't JSON or a missing key, is caught
        // and yields null, the same as a nonzero retCd.
        JSONObject themeJson = null;
        String resp = null;
        try {
            resp = ApiUtils.request(params[0]);
            JSONObject json = new JSONObject(resp);
            int result = json.getInt("retCd");
            if (result == 0) {
                themeJson = json.getJSONObject("appInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeJson;
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        // The cast succeeds only when the caller passes an actual String[] array, such as new
        // String[]{url}; only its first element is used.
        return fetchAppInfo((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject info = (JSONObject) obj;
        
        super.onPostExecute(info);
        // The dialog is dismissed only when it exists, is showing and the fragment is started.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing() && fragment.isStarted) {
            fragment.progressDialog.dismiss();
        }
        // A null result means the request failed or retCd was nonzero; the loading text is reused
        // to show the failure message.
        if(info == null) {
            fragment.loadingText.setVisibility(View.VISIBLE);
            fragment.loadingText.setText(fragment.getResources().getString(Strings.loadFailed));
        } else {
            fragment.placeholderLayout.setVisibility(View.VISIBLE);
            fragment.loadingText.setVisibility(View.GONE);
            // Any missing key throws, and the empty catch stops binding at that point, so the
            // views after that key keep their previous content.
            try {
                // packageName becomes themeLabel, which is also passed to each ShortcutImageTask
                // and to the viewer intent.
                fragment.themeLabel = info.getString("packageName");
                fragment.dateView.setText(fragment.getResources().getString(Strings.updateDatePrefix) + info.getString("uploadDt"));
                double ratransValue = info.getDouble("score");
                float rateValue = (float) ratransValue;
                fragment.ratingBar.setRating(rateValue);
                // The "title" value is kept in thumbnailUrl and is shown both in downloadCountView
                // and as the activity title.
                fragment.thumbnailUrl = info.getString("title");
                fragment.themeHid = info.getString("hid");
                fragment.downloadCountView.setText(fragment.thumbnailUrl);
                ((Activity) fragment.activity).setTitle(fragment.thumbnailUrl);
                fragment.versionView.setText(fragment.getResources().getString(Strings.versionPrefix) + info.getString("version"));
                fragment.authorView.setText(info.getString("readableFileSize") + info.getString("dlTimes"));
                fragment.themeKey = info.getString("locUrl");
                fragment.sizeView.setText("The theme that from the internet");
                fragment.hintView.setText("The theme that from the internet");
                // When the fixed description fits in fewer than 9 lines, the hint and the preview
                // button are hidden.
                if (fragment.sizeView.getLineCount() < 9) {
                    fragment.hintView.setVisibility(View.GONE);
                    fragment.previewButton.setVisibility(View.GONE);
                }
                
                // bind preview pictures
                fragment.previewPaths = info.getString("images").split(";");
                // For "a.png;b.png" the split gives two previews, tagged 0 and 1; an empty images
                // string still gives one element and so one preview.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(fragment.getResources().getDimensionPixelSize(Dimens.previewWidth), fragment.getResources().getDimensionPixelSize(Dimens.previewHeight));
                layoutParams.setMargins(0, 0, fragment.getResources().getDimensionPixelSize(Dimens.previewMargin), 0);
                
                for(int i=0;i<fragment.previewPaths.length;i++) {
                    ImageView imageView = new ImageView(fragment.activity);
                    imageView.setTag(i);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(Drawables.previewPlaceholder);
                    imageView.setBackgroundResource(Drawables.previewBackground);
                    // Each thumbnail starts with the placeholder and is loaded by its own
                    // ShortcutImageTask on the thread-pool executor, so the loads can run in
                    // parallel instead of waiting in the serial AsyncTask queue.
                    new ShortcutImageTask(imageView, fragment.themeLabel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fragment.previewPaths[i]});
                    fragment.previewContainer.addView(imageView);
                    imageView.setOnClickListener(new OnlinePicturePreviewClickListener(this));
                }
            } catch(Exception e) {
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        // progressDialog must be non-null here, whereas onPostExecute checks it before dismissing.
        fragment.progressDialog.show();
        super.onPreExecute();
    }
}
