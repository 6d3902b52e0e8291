/*
 * Holds a folder's items and the listeners that mirror them. addItem and removeItem change
 * contents first, then call each listener's per-item callback in registration order, then call
 * onItemsChanged on every listener, so listeners always see the updated list. add and remove only
 * forward to them. reset drops the listeners but keeps the contents.
 */
package com.galnovik.launcher;

import android.content.ContentValues;

import java.util.ArrayList;

public final class FolderInfo extends ItemInfo {
    ArrayList contents = new ArrayList();
    ArrayList listeners = new ArrayList();
    boolean opened;
    /** The sum of the contents' badge counts, as the folder icon shows it. */
    int position;


    FolderInfo() {
        itemType = 3;
    }

    final void notifyItemsChanged() {
        for (int i = 0; i < listeners.size(); i++)
            ((FolderContentListener) listeners.get(i)).onItemsChanged();

    }

    @Override
    final void toContentValues(ContentValues contentvalues) {
        super.toContentValues(contentvalues);
        // Only the title is added beyond the base fields, and toString is called on it, so the
        // title must be non-null here.
        contentvalues.put("title", title.toString());
    }

    final void addListener(FolderContentListener folderListener) {
        listeners.add(folderListener);
    }

    public final void addItem(ShortcutInfo item) {
        contents.add(item);

        for (int i = 0; i < listeners.size(); i++)
        {
            ((FolderContentListener) listeners.get(i)).onItemAdded(item);
        }

        notifyItemsChanged();
    }

    final void notifyOpened() {
        for (int i = 0; i < listeners.size(); i++)
        {
            ((FolderContentListener) listeners.get(i)).onOpened();
        }
    }

    public final void removeItem(ShortcutInfo item) {
        // Removes the first equal entry, and listeners are notified even when the item was not in
        // the folder.
        contents.remove(item);

        for (int i = 0; i < listeners.size(); i++)
        {
            ((FolderContentListener) listeners.get(i)).onItemRemoved(item);
        }

        notifyItemsChanged();
    }

    final void add(ShortcutInfo item) {
        addItem(item);
    }

    final void remove(ShortcutInfo item) {
        removeItem(item);
    }

    @Override
    final void reset() {
        super.reset();
        listeners.clear();
    }
}
