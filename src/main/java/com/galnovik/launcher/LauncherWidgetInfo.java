/*
 * Launcher item record for an app widget: it holds the widget id, the provider component and,
 * while bound, the host view. The widget id is also written to the stored values, and a reset
 * drops the host view.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

final class LauncherWidgetInfo extends ItemInfo {
    int appWidgetId;
    AppWidgetHostView hostView;
    ComponentName provider;

    LauncherWidgetInfo(int appWidgetId, ComponentName provider) {
        super();
        // Set to -1 first and then replaced by the constructor argument below.
        this.appWidgetId = -1;
        this.hostView = null;
        this.itemType = 2;
        this.container = -100;
        this.appWidgetId = appWidgetId;
        this.provider = provider;
        // The spans start at -1 and hold no size until they are assigned later.
        this.spanX = -1;
        this.spanY = -1;
    }

    final void toContentValues(ContentValues values) {
        super.toContentValues(values);
        // Adds the widget id on top of the base item's columns.
        values.put("appWidgetId", Integer.valueOf(appWidgetId));
    }

    final void reset() {
        super.reset();
        hostView = null;
    }

    public final String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }
}
