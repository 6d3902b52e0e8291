/*
 * Opens the full-screen picture viewer for an online theme's preview image added by
 * OnlineThemeInfoTask, but only while a network is available; otherwise it shows a short toast
 * instead.
 */
package com.galnovik.themestore.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galnovik.themestore.util.ApiUtils;

final class OnlinePicturePreviewClickListener implements View.OnClickListener {
    final OnlineThemeInfoTask task;
    
    OnlinePicturePreviewClickListener(final OnlineThemeInfoTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        boolean connected = ApiUtils.isNetworkAvailable(task.fragment.activity);
        if (connected) {
            // The tag set by OnlineThemeInfoTask is the index into previewPaths. Unlike the local
            // listener, this intent carries no hid, and isLocal is false.
            task.fragment.position = (Integer) v.getTag();
            Intent intent = new Intent(task.fragment.activity, ThemePictureFullScreanViewActivity.class);
            intent.putExtra("path", task.fragment.previewPaths);
            intent.putExtra("index", task.fragment.position);
            intent.putExtra("pkg", task.fragment.themeLabel);
            intent.putExtra("isLocal", false);
            task.fragment.startActivity(intent);
        } else {
            Toast.makeText(task.fragment.activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
