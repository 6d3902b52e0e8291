/*
 * Updates WebAppDetailActivity when the package it shows is installed: the state becomes 3 and the
 * download button shows the open label. Broadcasts for other packages or actions are ignored.
 */
package com.galnovik.appstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.appstore.StringRes;

final class WebAppPackageReceiver extends BroadcastReceiver {

    final WebAppDetailActivity activity;
    private final int prefixLength;
    
    WebAppPackageReceiver(WebAppDetailActivity activity) {
        this.activity = activity;
        // Data strings look like "package:com.example", and the 8-character prefix is removed to
        // get the package name.
        this.prefixLength = "package:".length();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String pkg = intent.getDataString();
            // A string no longer than the prefix holds no package name.
            if (pkg == null || pkg.length() <= prefixLength) {
                return;
            }
            pkg = pkg.substring(prefixLength);
            // Only the package currently shown on the screen changes the button.
            if (pkg.equals(activity.appPackage)) {
                activity.state = 3;
                activity.downloadButton.setText(activity.getResources()
                        .getString(StringRes.stateOpen));
            }
        }
    }

}
