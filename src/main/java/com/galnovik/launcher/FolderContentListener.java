/*
 * Callbacks for changes to a folder: opening, closing, retitling, and its items being added,
 * removed or changed.
 */
package com.galnovik.launcher;

interface FolderContentListener {
    void onOpened();

    void onClosed();

    void onTitleChanged(CharSequence charsequence);

    void onItemAdded(ShortcutInfo item);

    void onItemRemoved(ShortcutInfo item);

    void onItemsChanged();
}
