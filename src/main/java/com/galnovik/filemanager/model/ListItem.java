/*
 * A plain mutable record used by both file lists. fromFile fills it from a File, and
 * CategoryAdapter fills it from a cursor row.
 */
package com.galnovik.filemanager.model;

import java.io.File;

/** A file in a list: its media store row (dbId, 0 if none), path, name, size and date. */
public final class ListItem {
    public long dbId;
    public String path;
    public String name;
    public long size;
    /**
     * Milliseconds since the epoch; cursor rows stored in seconds are multiplied by 1000 to match.
     */
    public long modified;
    public boolean isDir;
    public boolean selected;

    public static ListItem fromFile(File file) {
        ListItem item = new ListItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.isDir = file.isDirectory();
        // Folders record size 0 rather than File.length, whose value for a directory is
        // unspecified.
        item.size = item.isDir ? 0 : file.length();
        item.modified = file.lastModified();
        return item;
    }
}
