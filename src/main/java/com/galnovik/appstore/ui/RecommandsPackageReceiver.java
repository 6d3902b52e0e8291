/*
 * Keeps RecommandsAppFragment in step with package and download broadcasts. An added package is
 * recorded in installStates and the list is refreshed. Download-complete and download-delete
 * broadcasts are forwarded to the adapter with their download id.
 */
package com.galnovik.appstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RecommandsPackageReceiver extends BroadcastReceiver {

    final RecommandsAppFragment fragment;
    private final int prefixLength;

    RecommandsPackageReceiver(RecommandsAppFragment fragment) {
        this.fragment = fragment;
        // Data strings have the form "package:com.example", so the 8-character prefix is cut off
        // to leave the package name.
        this.prefixLength = "package:".length();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String pkg = intent.getDataString();
            // A data string no longer than the prefix carries no package name and is ignored.
            if (pkg == null || pkg.length() <= prefixLength) {
                return;
            }
            pkg = pkg.substring(prefixLength);
            // The installed package is recorded with the value -1 before the list is redrawn, so
            // refreshList sees the new entry.
            fragment.installStates.put(pkg, -1);
            fragment.refreshList();
        } else if (intent.getAction().equals("geak.intent.action.DOWNLOAD_COMPLETE")) {
            int id = intent.getIntExtra("extra_download_id", -1);
            // -1 is the default when the extra is absent, and such a broadcast is skipped.
            if (-1 != id) {
                fragment.adapter.onDownloadComplete(id);
            }
        } else if (intent.getAction().equals("geak.intent.action.DOWNLOAD_DELETE")) {
            int id = intent.getIntExtra("extra_download_id", -1);
            // This branch forwards the id without that check, so -1 reaches onDownloadDeleted when
            // the extra is absent.
            fragment.adapter.onDownloadDeleted(id);
        }
    }
}
