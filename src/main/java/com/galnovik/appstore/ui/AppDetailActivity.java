/*
 * Drives an app's download from its detail screen through a five-state machine kept in the
 * inherited state field. Each button press runs download(), which sends a request to the download
 * provider, advances state and paused, and then calls updateDownloadButton to redraw. The id
 * returned when the download starts is kept in downloadId and is sent back by pause, resume and
 * install.
 */
package com.galnovik.appstore.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;

import java.io.File;

/**
 * An app's detail, as the web app's detail shows it, whose button downloads the app through the
 * download manager's provider (pause, resume), installs the finished download and opens the
 * installed app.
 */
public class AppDetailActivity extends WebAppDetailActivity {

    @Override
    View.OnClickListener downloadClickListener() {
        // Building the click listener also hides the share button, so this screen never shows it.
        shareButton.setVisibility(View.GONE);
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        };
    }

    @Override
    void load(String url) {
        new AppDetailLoadTask(this).execute(new String[] { url });
    }

    /** The button's action for the state: download, pause, resume, open or install. */
    private void download() {
        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        switch (state) {
        case 0:
            values.put("url", apkPath);
            values.put("appName", appTitle);
            values.put("pkgnm", appPackage);
            // The provider's update count is kept as the download id, which the later pause,
            // resume and install requests send back.
            downloadId = cr.update(Uri.withAppendedPath(RecommandsAppFragment.DOWNLOAD_URI, "download"), values,
                    null, null);
            state = 1;
            paused = false;
            break;
        case 1:
            values.put("id", downloadId);
            cr.update(Uri.withAppendedPath(RecommandsAppFragment.DOWNLOAD_URI, "stop"), values, null, null);
            state = 2;
            paused = true;
            break;
        case 2:
            values.put("id", downloadId);
            cr.update(Uri.withAppendedPath(RecommandsAppFragment.DOWNLOAD_URI, "resume"), values, null, null);
            state = 1;
            paused = false;
            break;
        case 3:
            AppUtils.launchApp(this, appPackage);
            // Opening the app changes no state, so the method returns before the button is
            // redrawn.
            return;
        case 4:
            // Install asks the provider's install URI for its type and treats that string as the
            // APK's path.
            String filePath = cr.getType(Uri.withAppendedPath(RecommandsAppFragment.DOWNLOAD_URI,
                    "install/" + downloadId));
            if (!TextUtils.isEmpty(filePath)) {
                if (new File(filePath).exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(StringRes.apkFileMissing), Toast.LENGTH_LONG).show();
                    // With the file gone, the state falls back to 0, so the button redraws as
                    // download and the next press starts over; an empty path leaves the state
                    // unchanged.
                    state = 0;
                }
            }
            break;
        default:
            return;
        }
        updateDownloadButton();
    }
}
