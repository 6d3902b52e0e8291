/*
 * Turns a ResolveInfo into an application entry: the activity's component, a MAIN/LAUNCHER intent
 * targeting it and its loaded label. makeShortcut copies these and the inherited placement into a
 * ShortcutInfo that gets its own intent. The title is loaded once in the constructor, so later
 * label changes need a new instance.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * An installed launcher activity, as AppListModel lists it, before it has an item of its own.
 */
public class PendingAddInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;

    public PendingAddInfo(PackageManager packageManager, ResolveInfo resolveInfo) {
        // itemType 0 is the application type, whose label the loader refreshes from the package
        // manager.
        itemType = 0;
        componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                resolveInfo.activityInfo.name);
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(0x10200000);
        title = resolveInfo.loadLabel(packageManager).toString();
    }

    /**
     * An application item with this title, a copy of the intent and this placement.
     */
    public final ShortcutInfo makeShortcut() {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = 0;
        info.title = title;
        // The intent is copied, so later changes to the shortcut's intent leave this entry's
        // intent unchanged.
        info.intent = new Intent(intent);
        info.container = container;
        info.screen = screen;
        info.cellX = cellX;
        info.cellY = cellY;
        info.spanX = spanX;
        info.spanY = spanY;
        return info;
    }

    public final ShortcutInfo getShortcutInfo() {
        return makeShortcut();
    }
}
