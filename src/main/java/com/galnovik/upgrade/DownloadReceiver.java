/*
 * Listens for download-complete broadcasts and passes only the one matching the manager's tracked
 * download id to UpgradeManager, which registers this receiver in its constructor and unregisters
 * it in destroy.
 */
package com.galnovik.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodor.log.Logger;

final class DownloadReceiver extends BroadcastReceiver {
    final UpgradeManager manager;

    DownloadReceiver(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        Logger.debug("EXTRA_DOWNLOAD_ID:" + id);
        // Completions for any other download id are only logged.
        if (manager.downloadId == id) {
            this.manager.handleDownloadEvent();
        } else {
            Logger.warn("not upgrade id EXTRA_DOWNLOAD_ID:" + id);
        }
    }
}
