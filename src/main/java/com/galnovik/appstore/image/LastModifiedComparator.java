/*
 * Orders files oldest first by modification time, so DiskCache.trimCache deletes from the front of
 * the sorted array. Equal times compare as 0.
 */
package com.galnovik.appstore.image;

import java.io.File;
import java.util.Comparator;

/**
 * @ClassName: LastModifiedComparator
 */
final class LastModifiedComparator implements Comparator {

    final DiskCache cache;

    LastModifiedComparator(DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        long first = ((File) lhs).lastModified();
        long second = ((File) rhs).lastModified();
        return first > second ? 1 : (first == second ? 0 : -1);
    }

}
