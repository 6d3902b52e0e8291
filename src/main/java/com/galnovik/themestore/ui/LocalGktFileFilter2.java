/*
 * Accepts directory entries whose name ends in ".gkt" in any letter case; LocalThemeLoadTask uses
 * it to list theme archives, and accept never reads the task reference.
 */
package com.galnovik.themestore.ui;

import java.io.File;
import java.io.FilenameFilter;

final class LocalGktFileFilter2 implements FilenameFilter {
    final LocalThemeLoadTask task;
    
    LocalGktFileFilter2(final LocalThemeLoadTask task) {
        this.task = task;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.toLowerCase().endsWith(".gkt");
    }
}
