/*
 * Manages the on-disk image cache directory. The constructor records the app cache directory path
 * in a static field and trims .jpg files there, and getCachePath maps a key such as a URL to a
 * file name inside that directory. The static field is shared by every instance and by static
 * callers, so the path is resolved once and then reused.
 */
package com.galnovik.filemanager.image;

import android.os.Environment;

import belvodor.app.AppPaths;

import com.belvodor.core.StreamUtils;
import com.belvodor.framework.AppContext;
import com.galnovik.os.StorageDirs;

import java.io.File;
import java.util.Arrays;

public final class ImageCacheDir {
    private static String cacheDir;

    public ImageCacheDir() {
        AppContext.getInstance();
        StorageDirs.getInstance();
        ImageCacheDir.cacheDir = AppPaths.getInstance().getCacheDir().getAbsolutePath();
        trimCache(ImageCacheDir.cacheDir);
    }

    /**
     * Resolves the directory lazily when no instance has set it yet, so callers can use it before
     * the constructor runs.
     */
    public static String getCachePath(final String s) {
        if (ImageCacheDir.cacheDir == null) {
            AppContext.getInstance();
            StorageDirs.getInstance();
            ImageCacheDir.cacheDir = AppPaths.getInstance().getCacheDir().getAbsolutePath();
        }
        return ImageCacheDir.cacheDir + File.separator + StreamUtils.toFileName(s);
    }

    // Once the cached .jpg files exceed 50 MB, deletes the first 40% of the sorted files
    private boolean trimCache(final String s) {
        int n;
        final File[] listFiles = new File(s).listFiles();
        if (listFiles == null) {
            n = 1;
        }
        else if (Environment.getExternalStorageState().equals("mounted")) {
            int n2 = 0;
            for (int i = 0; i < listFiles.length; ++i) {
                if (listFiles[i].getName().endsWith(".jpg")) {
                    n2 = (int) (n2 + listFiles[i].length());
                }
            }
            // 52428800 bytes is 50 × 1024 × 1024. Only .jpg sizes are summed.
            if (n2 > 52428800) {
                // The count is taken over all files, not only .jpg ones. For example, 20 files
                // give (int)(8 + 1) = 9, and only the .jpg files among the first 9 in sorted order
                // are deleted.
                final int n3 = (int) (0.4 * listFiles.length + 1.0);
                Arrays.sort(listFiles, new FileTimeComparator(this, (byte) 0));
                for (int j = 0; j < n3; ++j) {
                    if (listFiles[j].getName().endsWith(".jpg")) {
                        listFiles[j].delete();
                    }
                }
            }
            n = 1;
        }
        else {
            // Returns false only when external storage is not mounted; a directory that cannot be
            // listed counts as success.
            n = 0;
        }
        return n != 0;
    }
}
