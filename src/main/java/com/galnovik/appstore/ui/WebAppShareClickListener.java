/*
 * Shares the shown web app. The bitmap currently in the icon view becomes the share item's icon, a
 * share count is reported through AddAppCountTask, and sharing starts only if an icon was
 * obtained.
 */
package com.galnovik.appstore.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvodor.crash.CrashReporter;
import com.belvodor.io.ActivityUtils;
import com.belvodor.log.Logger;
import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.task.AddAppCountTask;

final class WebAppShareClickListener implements OnClickListener {
        
    final WebAppDetailActivity activity;
        
    WebAppShareClickListener(WebAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        try {
            // The cast fails when the drawable is not a BitmapDrawable, and getBitmap fails when
            // there is no drawable; either way the icon is set to null and a toast explains that
            // it is missing.
            activity.shareItem.icon = ((BitmapDrawable) activity.iconView.getDrawable()).getBitmap();
        } catch (Exception e) {
            activity.shareItem.icon = null;
            ActivityUtils.showToast(StringRes.shareIconMissing);
        }
        Logger.verbose("getAppName(): " + activity.shareItem.appName);
        Logger.verbose("item1.getHid(): " + activity.shareItem.hid);
        Logger.verbose("getCid(): " + CrashReporter.getInstance((Context) activity).getCid());
        // For hid "h1" and name "Foo" the parameter is "app_id=h1&app_name=Foo", with the values
        // inserted as they are.
        String param = "app_id=" + activity.shareItem.hid + "&app_name=" +  activity.shareItem.appName;
        // The share count is reported even when sharing is then skipped for lack of an icon.
        new AddAppCountTask().execute(new String[]{param});
        if (activity.shareItem.icon != null) {
            activity.shareApp(activity.shareItem);
        }
    }
}
