/*
 * Accepts directory entries whose name ends in ".gkt" in any letter case; accept never reads the
 * stored fragment reference.
 */
package com.galnovik.themestore.ui;

import java.io.File;
import java.io.FilenameFilter;

final class GktFileFilter2 implements FilenameFilter {
    final ThemeDetailFragment fragment;
    
    GktFileFilter2(final ThemeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.toLowerCase().endsWith(".gkt");
    }
}
