/*
 * Refreshes the icons on one cell layout from a list of views. Each shortcut icon on the layout is
 * passed to the workspace's update together with the list. Each folder icon has every shortcut
 * inside its folder updated the same way, after which its preview is reloaded so the folder shows
 * the new images.
 */
package com.galnovik.launcher;

import android.view.View;

import java.util.ArrayList;

final class IconsUpdateRunnable implements Runnable {
    final Workspace workspace;
    final CellLayout layout;
    final ArrayList views;

    IconsUpdateRunnable(Workspace workspace, CellLayout layout, ArrayList views) {
        super();
        this.workspace = workspace;
        this.layout = layout;
        this.views = views;
    }

    public final void run() {
        // Walks the children from last to first.
        int j = layout.getShortcutsAndWidgets().getChildCount() - 1;
        while (j >= 0) {
            View view = layout.getShortcutsAndWidgets().getChildAt(j);
            if (view instanceof ShortcutIcon) {
                workspace.updateShortcutIcon(view, views);
            } else {
                if (view instanceof FolderIcon) {
                    FolderIcon icon = (FolderIcon) view;
                    // The folder's own contents are collected because its shortcuts are not
                    // children of this layout.
                    ArrayList views2 = icon.getFolder().collectShortcutIcons();
                    int k = views2.size() - 1;
                    while (k >= 0) {
                        workspace.updateShortcutIcon((View) views2.get(k), views);
                        --k;
                    }
                    // Reloaded after all inner shortcuts are updated, so the preview is built from
                    // the new icons.
                    icon.reloadPreview();
                }
            }
            --j;
        }
    }
}
