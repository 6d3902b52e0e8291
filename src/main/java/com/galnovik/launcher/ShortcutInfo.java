/*
 * Holds the launch intent, icon and counters of an app or shortcut item, and writes its title and
 * intent into database values on top of what ItemInfo writes.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An application (type 0) or shortcut (type 1) on a page, in the dock or in a folder.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public Drawable icon;
    public int badge;
    public int count;

    public ShortcutInfo() {
        itemType = 1;
    }

    /**
     * The copy shares the icon drawable but gets its own Intent copy; badge and count are not
     * copied and stay at zero.
     */
    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        title = info.title;
        intent = new Intent(info.intent);
        icon = info.icon;
    }

    /**
     * The key of this item's "new" mark: the flattened component, or null without one.
     */
    public final String getKey() {
        ComponentName component = intent == null ? null : intent.getComponent();
        return component == null ? null : component.flattenToString();
    }

    /**
     * Requires an intent with an explicit component.
     */
    public final String getPackageName() {
        return intent.getComponent().getPackageName();
    }

    @Override
    void toContentValues(ContentValues values) {
        super.toContentValues(values);
        values.put("title", title == null ? null : title.toString());
        // The intent is stored as its URI string from toUri(0); a missing title or intent is
        // stored as null.
        values.put("intent", intent == null ? null : intent.toUri(0));
    }
}
