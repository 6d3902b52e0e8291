/*
 * Selects crash log files for CrashLogUploader by name: only entries whose names begin with "log-"
 * and end with ".log" pass.
 */
package com.belvodor.crash;

import java.io.File;
import java.io.FilenameFilter;

final class CrashLogFilenameFilter implements FilenameFilter {
    final CrashLogUploader owner;

    CrashLogFilenameFilter(CrashLogUploader crashloguploader) {
        owner = crashloguploader;
    }

    @Override
    public final boolean accept(File file, String s) {
        return s.startsWith("log-") && s.endsWith(".log");
    }
}
