/*
 * Runs the app's update download and install on top of the platform DownloadManager, and runs
 * update checks when messages ask for them. startDownload puts an APK in the public Downloads
 * folder and keeps its id in downloadId. DownloadReceiver calls handleDownloadEvent when that
 * download completes. Both paths use queryStatus to turn the download row into either a file path
 * to install or a status word. downloadId is shared with DownloadReceiver and is 0 whenever no
 * download is tracked, and destroy must be called to unregister the receiver the constructor
 * registers.
 */
package com.galnovik.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.belvodor.app.AppContext;
import com.belvodor.app.MessageHandler;
import com.belvodor.crash.UpdateChecker;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.galnovik.os.BlacklistUtils;

import java.io.File;

public final class UpgradeManager extends MessageHandler {
    private BroadcastReceiver receiver = new DownloadReceiver(this);

    private ResultCallback callback = new UpgradeCallback(this);

    Context context;

    private DownloadManager downloadManager;

    /**
     * Id of the tracked download, where 0 means none, which lets startDownload enqueue a new one;
     * it is package-private so DownloadReceiver can compare broadcast ids against it.
     */
    long downloadId = 0;

    public UpgradeManager(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);

        this.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Message ids the base handler delivers; handleMessage acts on 106001 and
        // handleServiceMessage on 100003.
        registerMessage(100003);

        registerMessage(100006);

        registerMessage(106001);
    }

    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    public final void startDownload(Uri uri, String name) {
        // A call while a download is tracked does not enqueue again. It installs the file if the
        // download finished, clears the id if it failed so the next call starts fresh, and
        // otherwise only logs.
        if (downloadId == 0) {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedOverRoaming(false);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

            downloadId = downloadManager.enqueue(request);

            Logger.info("Start download uri:%s id:%s", uri, downloadId);
        } else {
            String status = queryStatus(downloadId);
            if (status.startsWith("/")) {
                installApk(status);
            } else if (status.equals("failed")) {
                downloadManager.remove(downloadId);
                downloadId = 0;
            } else {
                Logger.debug("status is:" + status);
            }
        }
    }

    /**
     * Runs on the completion broadcast for downloadId. A failed download is removed and the id
     * reset to 0 so startDownload can enqueue again.
     */
    public final void handleDownloadEvent() {
        String status = queryStatus(downloadId);
        if (status.startsWith("/")) {
            installApk(status);
        } else if (status.equals("failed")) {
            downloadManager.remove(downloadId);
            downloadId = 0;
        } else {
            Logger.debug("status is:" + status);
        }
    }

    // Returns the file path for a finished download, otherwise a status word.
    private String queryStatus(long downloadId) {
        Logger.debug("queryDownloadStatus:" + downloadId);

        // Stays empty when the query returns no row, so callers neither install nor reset and only
        // log the empty status.
        String status = "";

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
            switch (c.getInt(columnIndex)) {
                case DownloadManager.STATUS_PAUSED:
                    Logger.debug("STATUS_PAUSED");
                    status = "paused";
                    break;
                case DownloadManager.STATUS_PENDING:
                    Logger.debug("STATUS_PENDING");
                    status = "pending";
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Logger.debug("STATUS_RUNNING");
                    status = "running";
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Logger.debug("STATUS_SUCCESSFUL");
                    String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Falls back to Downloads/<title> when the row has no local URI. A successful
                    // row whose file is missing is reported as failed, so callers remove it and
                    // allow a new download.
                    File file = localUri != null ? new File(Uri.parse(localUri).getPath())
                            : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            title);
                    if (file.exists()) {
                        // Absolute paths begin with '/', which is how callers tell a path from a
                        // status word.
                        status = file.getAbsolutePath();
                    } else {
                        status = "failed";
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    Logger.debug("STATUS_FAILED");
                    status = "failed";
                    break;
            }
        }
        return status;
    }

    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the file URI with the APK MIME type; FLAG_ACTIVITY_NEW_TASK lets startActivity run
        // from a context that is not an activity.
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        this.context.startActivity(intent);
    }

    @Override
    public final void destroy() {
        this.context.unregisterReceiver(receiver);
        super.destroy();
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        Logger.debug("handleMessage what:" + what);
        switch (what) {
            case 106001:
                boolean force = msg.arg1 == 1;
                Logger.debug("query upgrade force:" + force);

                long lastTimestamp = ActivityUtils.getLong(context, "upgrade_timestamp");
                // Checks at most once per 24 hours (86,400,000 ms) unless arg1 is 1. For example,
                // a last check 25 hours ago gives 90,000,000 ms elapsed, so the check runs;
                // UpgradeCallback writes the timestamp on a code 1 result.
                if (System.currentTimeMillis() - lastTimestamp > 24 * 60 * 60 * 1000 || force) {
                    UpdateChecker.checkUpdate(callback);
                }
                break;
        }
    }

    @Override
    public final void handleServiceMessage(Message msg) {
        int what = msg.what;
        Logger.debug("handleServiceMessage what:" + what);
        switch (what) {
            case 100003:
                BlacklistUtils.setEnabled(false);
                break;
        }
    }

    /**
     * Persists the flag under has_upgrade and sets the badge count on the settings action to 1 or
     * 0 to match it; both update callbacks call this.
     */
    public static void setHasUpgrade(boolean hasUpgrade) {
        ActivityUtils.putBoolean(AppContext.getContext(), "has_upgrade", hasUpgrade);

        if (hasUpgrade) {
            BlacklistUtils.setActionBadge("geak.intent.action.SETTINGS_MAIN", 1);
        } else {
            BlacklistUtils.setActionBadge("geak.intent.action.SETTINGS_MAIN", 0);
        }

    }
}
