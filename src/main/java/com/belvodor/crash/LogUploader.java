/*
 * A background task that uploads the newest log file from the reporter's log directory as a file
 * upload, not a json= body. It deletes the file when the upload returns any non-null response.
 * Only one file is sent per run, and older files wait for later runs.
 */
package com.belvodor.crash;

import com.belvodor.util.Logger;
import com.belvodor.util.HttpPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

final class LogUploader implements Runnable {
    final CrashReporter owner;

    LogUploader(CrashReporter crashreporter) {
        owner = crashreporter;
    }

    @Override
    public final void run() {
        File file = owner.logDir;
        File afile[] = file.listFiles(new LogFilenameFilter(this));
        if (afile != null && afile.length > 0) {
            // upload only the newest log file
            Arrays.sort(afile, new FileTimeComparator());
            file = afile[0];
            Logger.info((new StringBuilder("start upload file:")).append(file.getAbsolutePath()).toString());
            String s = String.format("%s%s", new Object[] {
                "http://logs.example", "/app_interface/UploadLogAction?method=upload_log_db"
            });
            // The two lists are filled in step, one file path paired with one content type, here
            // application/json.
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = new ArrayList();
            arraylist.add(file.getAbsolutePath());
            arraylist1.add("application/json");
            s = HttpPoster.upload(s, arraylist, arraylist1);
            Logger.info((new StringBuilder("end upload file:")).append(s).toString());
            if (s != null) {
                file.delete();
            }
        }
    }
}
