/*
 * Deletes a widget's host id on its own named thread, so the AppWidgetHost call runs away from the
 * thread that starts it; nothing happens until start() is called.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHost;

final class DeleteAppWidgetThread extends Thread {

    public final void run() {
        host.deleteAppWidgetId(info.appWidgetId);
    }

    final DeleteZone zone;
    final AppWidgetHost host;
    final LauncherWidgetInfo info;
    
    DeleteAppWidgetThread(DeleteZone deletezone, String s, AppWidgetHost appwidgethost, LauncherWidgetInfo launcherwidgetinfo) {
        super(s);
        zone = deletezone;
        host = appwidgethost;
        info = launcherwidgetinfo;
    }
}
