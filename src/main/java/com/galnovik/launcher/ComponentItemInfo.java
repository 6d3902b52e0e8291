/*
 * Describes an in-process widget placed on the home-screen pages by its class name, and saves it
 * as a database row whose intent column names that class. Both constructors end in the first, so
 * every instance starts with item type 4 and container -100, which the model's callbacks treat as
 * the pages.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

/**
 * An in-process widget (type 4) named by its class, such as the weather or news widget.
 */
public class ComponentItemInfo extends ItemInfo {
    private final ComponentName componentName;

    public ComponentItemInfo(ComponentName componentName) {
        this.componentName = componentName;
        itemType = 4;
        container = -100;
    }

    public ComponentItemInfo(String packageName, String className) {
        this(new ComponentName(packageName, className));
    }

    public final ComponentName getComponentName() {
        return componentName;
    }

    @Override
    void toContentValues(ContentValues values) {
        super.toContentValues(values);
        // Stored like the default layout stores its widgets: a launcher intent naming the class.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The flags are fixed rather than taken from the component, so every saved widget row
        // carries the same launch flags.
        intent.setFlags(0x10200000);
        intent.setComponent(componentName);
        // The parent's columns are put first, so this only adds the intent column, written as the
        // string form that toUri(0) gives.
        values.put("intent", intent.toUri(0));
    }
}
