/*
 * Acts on a press of a list row's download button according to the app's stored download state. A
 * start either opens a store link found in the app's address, or asks the download provider to
 * begin. It then records the returned id on the app and maps it to the row in the adapter's
 * taskPositions. Pause, resume and install send that id back to the provider. The listener keeps
 * the adapter, the row's view holder and the row's position, so a row rebound to another position
 * needs a new listener.
 */
package com.galnovik.appstore.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.PackageUtils;
import com.belvodor.log.Logger;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;
import com.galnovik.appstore.model.AppInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * <p>
 * Description: Handler when the download button of an app item was clicked.
 */
final class DownloadClickListener implements android.view.View.OnClickListener {
    /**
     * index is the adapter position including the header, so the item is apps.get(index - 1).
     */
    AppRowViewHolder holder;
    int index;
    final AppListAdapter adapter;

    /**
     * The holder must belong to the row at this position, since a start changes its views
     * directly.
     */
    public DownloadClickListener(AppListAdapter adapter1, int position,
            AppRowViewHolder holder) {
        super();
        adapter = adapter1;
        index = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is cast to Button, so this listener may only be set on the action
        // button.
        Button button = (Button) view;
        // The action follows the stored state: 0 start, 1 pause, 2 resume, 3 open, 4 install.
        AppInfo item = (AppInfo)adapter.apps.get(index - 1);
        ContentResolver cr = adapter.context.getContentResolver();
        // The state is read once here, so each press moves at most one step, for example from 1 to
        // 2 on a pause.
        int status = item.getDownloadState();
        switch (status) {
        case 0:
            // 取出url，判断其是否为第三方应用商店的地址,不是则启动下载，是的话跳转到该应用商店。
            String url = item.getLocUrl();
            if (url != null) {
                String url2 = null;
                try {
                    url2 = URLDecoder.decode(url, "utf-8");
                    // A market link ends the click here; the break leaves the switch without
                    // starting a download. If decoding fails, control falls through to a normal
                    // download.
                    if (url2.contains("market://")) {
                        url2 = url2.substring(url2.indexOf("market://"));
                        Logger.debug("marketurl:" + url2);
                        if (!PackageUtils.isPackageInstalled(adapter.context,
                                "com.android.vending")) {
                            // Without the Play Store installed, the market scheme is replaced by
                            // the store's web address, so the details path opens in any app that
                            // handles the resulting https link.
                            Uri marketuri = Uri.parse(url2.replace("market://",
                                    "https://play.google.com/store/apps/"));
                            Intent intent = new Intent("android.intent.action.VIEW", marketuri);
                            // The adapter holds only a Context, so the new-task flag is set.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityUtils.startActivitySafely(adapter.context, intent);
                        } else {
                            Uri marketuri = Uri.parse(url2);
                            Intent intent = new Intent("android.intent.action.VIEW", marketuri);
                            // With the Play Store installed, the intent is bound to its package,
                            // so no other market handler is offered.
                            intent.setPackage("com.android.vending");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityUtils.startActivitySafely(adapter.context, intent);
                        }

                        break;
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.error(e);
                }
            }

            // Switches the row to the progress layout at once, before the provider call returns.
            holder.ratingBar.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
            // The state is set before the provider call, so a second press arrives as a pause and
            // not as a second start.
            item.setDownloadState(1);
            ((AppInfo)adapter.apps.get(index - 1))
                    .setDownloadState(1);
            // Same provider as RecommandsAppFragment.DOWNLOAD_URI, with the download path.
            Uri uri = Uri
                    .parse("content://com.galnovik.mobileos.provider.download.provider/download");
            ContentValues values = new ContentValues();
            values.put("url", item.getLocUrl());
            values.put("appName", item.getTitle());
            values.put("pkgnm", item.getPackageName());

            // The provider's update result serves as the task id. It is mapped to this position so
            // progress callbacks reach the row.
            int taskId=cr.update(uri, values, null, null);
            
            adapter.taskPositions.put(taskId, index);
            ((AppInfo)adapter.apps.get(index - 1))
                    .setDownloadId(taskId);
            button.setText(adapter.getString(StringRes.stateDownloading));
            break;
        case 1:
            // stop downloading
            uri = Uri.parse("content://com.galnovik.mobileos.provider.download.provider/stop");
            values = new ContentValues();
            // Pause and resume send the stored download id, truncated to int.
            values.put("id", (int) ((AppInfo)adapter.apps.get(index - 1)).getDownloadId());
            // Pausing leaves the progress views visible; only the state and the button text
            // change.
            cr.update(uri, values, null, null);
            item.setDownloadState(2);
            ((AppInfo)adapter.apps.get(index - 1)).setDownloadState(2);
            button.setText(adapter.getString(StringRes.statePaused));

            break;
        case 2:
            // resume downloading
            item.setDownloadState(1);
            ((AppInfo)adapter.apps.get(index - 1)).setDownloadState(1);
            uri = Uri.parse("content://com.galnovik.mobileos.provider.download.provider/resume");
            values = new ContentValues();
            // The id is read from the AppInfo and not from this listener, so a download started
            // through an earlier listener still resumes.
            int taskid = (int) ((AppInfo)adapter.apps.get(index - 1)).getDownloadId();

            values.put("id", taskid);
            cr.update(uri, values, null, null);
            button.setText(adapter.getString(StringRes.stateDownloading));
            break;
        case 3:
            // open the installed app
            String packageName = item.getPackageName();
            // When the package has no launch intent, nothing happens and the state stays 3.
            AppUtils.launchApp(adapter.context, packageName);
            break;
            
        case 4:
            // The install URI carries the download id as its last path segment, for example
            // install/7 for id 7.
            cr = adapter.context.getContentResolver();
            uri = Uri.parse("content://com.galnovik.mobileos.provider.download.provider/install/"
                    + (int) ((AppInfo)adapter.apps.get(index - 1)).getDownloadId());
            // The install URI's type is read as the APK file path; an empty result does nothing.
            String filePath = cr.getType(uri);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse("file://" + filePath),
                            "application/vnd.android.package-archive");
                    adapter.context.startActivity(intent);
                } else {
                    Toast.makeText(adapter.context, adapter.context
                            .getString(StringRes.apkFileMissing),
                            Toast.LENGTH_LONG).show();
                    ((AppInfo)adapter.apps.get(index - 1))
                            .setDownloadState(0);
                    // With the APK gone, the row returns to state 0 and the adapter redraws the
                    // button for that state, so the next press downloads again.
                    adapter.setButtonState((Button) view, 0);
                }
            }
            break;

        }
    }
}
