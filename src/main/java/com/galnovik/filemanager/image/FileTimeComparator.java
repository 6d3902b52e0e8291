/*
 * Sorts File objects by lastModified, ascending; both arguments are cast to File, so any other
 * element type throws ClassCastException.
 */
package com.galnovik.filemanager.image;

import java.io.File;
import java.util.Comparator;

/** Orders cached files oldest first, so trimming the cache deletes the oldest. */
final class FileTimeComparator implements Comparator {
    final ImageCacheDir cacheDir;

    FileTimeComparator(ImageCacheDir cacheDir, byte unused) {
        this.cacheDir = cacheDir;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        long first = ((File) lhs).lastModified();
        long second = ((File) rhs).lastModified();
        // Compares explicitly instead of casting a long difference down to int.
        return first > second ? 1 : (first == second ? 0 : -1);
    }
}
