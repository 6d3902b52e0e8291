/*
 * A name filter for LogUploader that passes only names starting with "log-" and ending with
 * ".log", the pattern handleException writes.
 */
package com.belvodor.crash;

import java.io.File;
import java.io.FilenameFilter;

final class LogFilenameFilter implements FilenameFilter {
    final LogUploader owner;

    LogFilenameFilter(LogUploader loguploader) {
        owner = loguploader;
    }

    @Override
    public final boolean accept(File file, String s) {
        return s.startsWith("log-") && s.endsWith(".log");
    }
}
