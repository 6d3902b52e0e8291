/*
 * Removes the items of a set of packages from one container and its cell layout. Shortcuts and
 * folder contents whose component is not excluded are deleted from the model. A folder's own view
 * goes only when every item in it matched, and widgets are removed only when removeWidgets is set.
 * The scan only collects the views; removal happens in a second pass so the child list is not
 * changed while it is being indexed. Each removed view is also taken out of the layout, reported
 * to the workspace if it is a shortcut, and unregistered if it is a drop target.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

final class RemoveItemsRunnable implements Runnable {
    final Workspace workspace;
    final ViewGroup container;
    final HashSet packageNames;
    final ArrayList excludedComponents;
    final boolean removeWidgets;
    final CellLayout layout;

    RemoveItemsRunnable(Workspace workspace, ViewGroup container, HashSet packageNames,
                        ArrayList excludedComponents, boolean removeWidgets, CellLayout layout) {
        super();
        this.workspace = workspace;
        this.container = container;
        this.packageNames = packageNames;
        this.excludedComponents = excludedComponents;
        this.removeWidgets = removeWidgets;
        this.layout = layout;
    }

    public final void run() {
        ArrayList children = new ArrayList();
        children.clear();
        // The scan runs from the last child to the first.
        for (int j = container.getChildCount() - 1; j >= 0; j--) {
            View view = container.getChildAt(j);
            Object tag = view.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) tag;
                // Only shortcuts whose package is in the set and whose component is not excluded
                // are deleted from the model.
                if (packageNames.contains(info.getPackageName())) {
                    if (!excludedComponents.contains(info.intent.getComponent())) {
                        workspace.launcher.getModel().deleteItem(info);
                        children.add(view);
                    }
                }
            } else if (tag instanceof FolderInfo) {
                FolderInfo info2 = (FolderInfo) tag;
                ArrayList items = info2.contents;
                ArrayList removedItems = new ArrayList();
                // Matching folder items are gathered first and removed after the scan, so the
                // folder's list is not changed during the loop.
                for (int k = items.size() - 1; k >= 0; k--) {
                    ShortcutInfo appInfo = (ShortcutInfo) items.get(k);
                    if (packageNames.contains(appInfo.getPackageName())) {
                        if (!excludedComponents.contains(appInfo.intent.getComponent())) {
                            removedItems.add(appInfo);
                        }
                    }
                }
                // The folder view itself goes only when every item matched; e.g. 3 of 3 removes
                // the folder, while 2 of 3 leaves it with one item. An empty folder also matches,
                // because 0 equals 0.
                if (items.size() == removedItems.size()) {
                    children.add(view);
                }
                Iterator iter = removedItems.iterator();
                while (iter.hasNext()) {
                    ShortcutInfo item = (ShortcutInfo) iter.next();
                    info2.removeItem(item);
                    workspace.launcher.getModel().deleteItem(item);
                }
                // The folder is notified only when some of its items were removed.
                if (removedItems.size() > 0) {
                    info2.notifyOpened();
                }
            } else if (tag instanceof LauncherWidgetInfo) {
                LauncherWidgetInfo info3 = (LauncherWidgetInfo) tag;
                ComponentName component = info3.provider;
                // Widgets with no provider component are skipped.
                if (component != null) {
                    if (packageNames.contains(component.getPackageName())) {
                        // Matching widgets stay in place unless removeWidgets is set.
                        if (removeWidgets) {
                            workspace.launcher.getModel().deleteItem(info3);
                            children.add(view);
                        }
                    }
                }
            }
        }
        int numChildren = children.size();
        for (int i2 = 0; i2 < numChildren; i2++) {
            View child = (View) children.get(i2);
            // Views are removed from the cell layout without requesting a layout for each one; a
            // single relayout follows below.
            layout.removeViewInLayout(child);
            if (child.getTag() instanceof ShortcutInfo) {
                workspace.onShortcutRemoved((ShortcutInfo) child.getTag());
            }
            // A removed view that accepts drops is unregistered so the drag controller does not
            // keep it as a target.
            if (child instanceof DropTarget) {
                workspace.dragController.removeDropTarget((DropTarget) child);
            }
        }
        // The container is laid out and redrawn only if at least one view was removed.
        if (numChildren > 0) {
            container.requestLayout();
            container.invalidate();
        }
    }
}
