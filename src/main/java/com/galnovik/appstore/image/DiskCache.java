/*
 * Manages the on-disk image cache directory. getCachePath maps a URI to a file inside it, and
 * constructing a DiskCache resolves the directory and trims it. cacheDir is static and set lazily,
 * so getCachePath works even before any instance exists.
 */
package com.galnovik.appstore.image;

import android.os.Environment;

import belvodor.app.AppPaths;

import com.belvodor.core.AppContext;
import com.belvodor.util.StreamUtils;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.util.Arrays;

public final class DiskCache {

    private static String cacheDir;

    public DiskCache() {
        // Called before AppPaths is queried, the same order getCachePath uses; the results are
        // discarded.
        AppContext.getInstance();
        StorageDirs.getInstance();
        cacheDir = AppPaths.getInstance().getCacheDir().getAbsolutePath();
        trimCache(cacheDir);
    }

    public static String getCachePath(String uri) {
        if (cacheDir == null) {
            AppContext.getInstance();
            StorageDirs.getInstance();
            cacheDir = AppPaths.getInstance().getCacheDir().getAbsolutePath();
        }
        return cacheDir + File.separator + StreamUtils.toFileName(uri);
    }

    // 50 MB
    private final static int capacity = 52428800;

    /**
     * Runs only while external storage is mounted, and sums only ".jpg" files. Above capacity
     * (52428800 = 50 × 1024 × 1024 bytes) it sorts every entry oldest first and deletes the ".jpg"
     * files among the first 40% + 1. For example, 30 entries give delNum 13. Non-jpg entries count
     * toward delNum but are kept. A missing directory returns true right away.
     */
    private boolean trimCache(String path) {
        File f = new File(path);
        int totalSize = 0;
        File[] files = f.listFiles();
        if (files == null) {
            return true;
        }
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith(".jpg")) {
                    totalSize = (int) (totalSize + files[i].length());
                }
            }
            if (totalSize > capacity) {
                // delete the oldest 40% of the files
                int delNum = (int) (0.4 * files.length + 1);
                Arrays.sort(files, new LastModifiedComparator(this));
                for (int i = 0; i < delNum; i++) {
                    if (files[i].getName().endsWith(".jpg")) {
                        files[i].delete();
                    }
                }
            }
        }
        return true;
    }
}
