/*
 * A background task that takes the most recently modified log file from the reporter's log
 * directory and posts its text as a json= form body to the crash log endpoint, tagged with the
 * reporter's cid. It deletes the file only when the server answers with retcode 1.
 */
package com.belvodor.crash;

import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;

import java.io.File;
import java.util.Arrays;

final class CrashLogUploader implements Runnable {
    final CrashReporter owner;

    CrashLogUploader(CrashReporter crashreporter) {
        owner = crashreporter;
    }

    @Override
    public final void run() {
        File file = owner.logDir;
        // listFiles returns null when the directory is missing or unreadable, and the check below
        // treats that like an empty directory.
        File afile[] = file.listFiles(new CrashLogFilenameFilter(this));
        if (afile != null && afile.length > 0) {
            // upload only the newest log file
            Arrays.sort(afile, new FileTimeComparator());
            file = afile[0];
            Logger.info((new StringBuilder("start upload file:")).append(file.getAbsolutePath()).toString());
            String s = StreamUtils.readText(file, "utf-8");
            String url = String.format("%s%s&cid=%s", new Object[] {
                "http://logs.example", "/app_interface/UploadLogAction?method=sub_log_db", owner.cid
            });
            s = (new StringBuilder("json=")).append(s).toString();
            // postJson returns null on any failure, so a failed upload leaves the file in place
            // for a later run.
            if (DeviceInfo.postJson(url, s) != null) {
                Logger.info("upload crash log OK");
                file.delete();
            }
        }
    }
}
