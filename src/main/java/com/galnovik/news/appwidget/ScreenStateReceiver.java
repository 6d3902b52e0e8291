/*
 * Reloads the cached news each time the screen turns on, which also re-reads preferences and may
 * start a fetch; screen-off is matched but does nothing.
 */
package com.galnovik.news.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.belvodor.log.Logger;


final class ScreenStateReceiver extends BroadcastReceiver {
    final ContentLauncherWidget widget;
    ScreenStateReceiver(ContentLauncherWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("onReceive called with : " + action);
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            widget.loadNews();
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
        }
    }
}
