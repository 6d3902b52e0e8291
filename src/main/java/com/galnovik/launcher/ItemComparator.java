/*
 * Orders folder items by their slot across pages: screen times pageSize, plus row times
 * columnCount, plus column. Example with 3 columns and 9 per page: page 1 cell (2, 0) scores 11,
 * so it sorts after page 0 cell (2, 2), which scores 8.
 */
package com.galnovik.launcher;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    final Folder folder;

    private ItemComparator(Folder folder) {
        this.folder = folder;
    }

    /**
     * The byte argument is ignored; it only passes the folder on to the private constructor.
     */
    ItemComparator(Folder folder, byte unused) {
        this(folder);
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        final ShortcutInfo item1 = (ShortcutInfo) obj1;
        final ShortcutInfo item2 = (ShortcutInfo) obj2;

        return (item1.cellY * FolderPage.columnCount + item1.cellX + item1.screen * FolderPage.pageSize) -
               (item2.cellY * FolderPage.columnCount + item2.cellX + item2.screen * FolderPage.pageSize);
    }
}
