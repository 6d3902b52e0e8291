/*
 * Starts the download of the shown web app by opening its APK address. The stored apkPath is
 * URL-decoded, the part from its last "http" becomes downloadUrl, and when the network is
 * available an intent built from that URL is started.
 */
package com.galnovik.appstore.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.belvodor.log.Logger;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class WebAppInstallClickListener implements OnClickListener {

    final WebAppDetailActivity activity;
    
    WebAppInstallClickListener(WebAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        Logger.verbose("apkPath: " + activity.apkPath);
        // downloadUrl is cleared first, so an early return below leaves it empty rather than
        // holding the previous app's address.
        activity.downloadUrl = "";
        try {
            if (activity.apkPath == null) {
                return;
            }
            String decoded = URLDecoder.decode(activity.apkPath, "utf-8");
            int start = decoded.lastIndexOf("http");
            // Without any "http" there is nothing to open, so the click is dropped.
            if (start < 0) {
                return;
            }
            activity.downloadUrl = decoded
                    .substring(start);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Connectivity is checked only after the URL is prepared, and no intent is started while
        // offline.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, StringRes.noNetwork, Toast.LENGTH_SHORT)
                    .show();
        } else {
            activity.startActivity(WebAppDetailActivity
                    .createOpenUrlIntent(activity.downloadUrl));
        }
    }
}
