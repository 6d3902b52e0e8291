/*
 * Runs over every cell layout of the workspace and, for each visible folder icon among its
 * shortcuts and widgets, sets the folder's drop preview with the animate flag.
 */
package com.galnovik.launcher;

import android.view.View;

import java.util.Iterator;

final class FolderIconsRunnable implements Runnable {
    final Workspace workspace;
    final boolean animate;

    FolderIconsRunnable(Workspace workspace) {
        super();
        this.workspace = workspace;
        // This constructor always sets the flag to true, so every preview set from here is
        // animated.
        this.animate = true;
    }

    public final void run() {
        Iterator iter = workspace.getAllCellLayouts().iterator();
        while (iter.hasNext()) {
            CellLayout layout = (CellLayout) iter.next();
            int childCount = layout.getShortcutsAndWidgets().getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = layout.getShortcutsAndWidgets().getChildAt(j);
                if (view instanceof FolderIcon) {
                    // Hidden folder icons are skipped, so their drop preview is not set here.
                    if (view.getVisibility() == View.VISIBLE) {
                        ((FolderIcon) view).setDropPreview(animate);
                    }
                }
            }
        }
    }
}
