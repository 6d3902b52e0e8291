/*
 * Checks the intent's action itself, so any other broadcast it receives is ignored. All three
 * handled actions lead to the same scheduleRefresh call, and the fragment decides when the refresh
 * happens.
 */
package com.galnovik.filemanager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A card mounted or unmounted, or a scan finished: the category page refreshes, once a burst ends. */
final class MediaReceiver extends BroadcastReceiver {
    final FileCategoryFragment fragment;

    MediaReceiver(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            fragment.scheduleRefresh();
        }
    }
}
