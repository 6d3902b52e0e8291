/*
 * Opens the settings screen by starting FragmentActivity with the SettingsFragment class name in
 * the "fragment" extra, then closes the topic popup.
 */
package com.galnovik.news.appwidget;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import belvodor.app.FragmentActivity;

import com.belvodor.io.ActivityUtils;
import com.galnovik.news.ui.SettingsFragment;

final class SettingsClickListener implements OnClickListener{

    final ContentLauncherWidget widget;
    SettingsClickListener(ContentLauncherWidget launchWidget) {
        this.widget = launchWidget;
    }

    @Override
	public final void onClick(View v) {
        //jump to settings page
        Intent intent = new Intent(widget.context, FragmentActivity.class);
        intent.putExtra("fragment", SettingsFragment.class.getName());
        // FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is set because the widget context need not be an Activity; the
        // popup is dismissed after the launch call returns.
        ActivityUtils.startActivitySafely(widget.context, intent);
        widget.dismissPopup();
    }
}
