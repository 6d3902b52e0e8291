/*
 * Accepts every file name except those starting with "shortcut_", so deleteCustomIcons keeps saved
 * shortcut icons.
 */
package com.galnovik.icons;

import java.io.File;
import java.io.FilenameFilter;

final class CustomIconFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String filename) {
        boolean result = true;
        if (filename.startsWith("shortcut_")) {
            result = false;
        }
        return result;
    }
}
