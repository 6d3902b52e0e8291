/*
 * Drops an item from the folder icon's set of animating items and redraws the icon so that item is
 * no longer drawn as animating.
 */
package com.galnovik.launcher;

final class FolderIconRemoveTask implements Runnable {
    final FolderIcon icon;
    final ShortcutInfo item;

    FolderIconRemoveTask(FolderIcon icon1, ShortcutInfo item1) {
        icon = icon1;
        item = item1;
    }

    @Override
    public final void run() {

        icon.mAnimatingItems.remove(item);
        icon.invalidate();
    }

}
