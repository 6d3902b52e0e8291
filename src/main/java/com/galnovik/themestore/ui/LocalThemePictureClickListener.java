/*
 * Opens the full-screen picture viewer for a local theme's preview image tapped in
 * LocalThemeLoadTask. The view's tag gives the picture index, which is also stored in the
 * fragment's position. The intent carries the preview paths, that index, the theme hid and label,
 * and isLocal set to true.
 */
package com.galnovik.themestore.ui;

import android.content.Intent;
import android.view.View;

final class LocalThemePictureClickListener implements View.OnClickListener {
    final LocalThemeLoadTask task;
    
    LocalThemePictureClickListener(final LocalThemeLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        task.fragment.position = (Integer) v.getTag();
        Intent intent = new Intent(task.fragment.activity, ThemePictureFullScreanViewActivity.class);
        intent.putExtra("path", task.fragment.previewPaths);
        intent.putExtra("index", task.fragment.position);
        intent.putExtra("hid", task.fragment.themeHid);
        intent.putExtra("pkg", task.fragment.themeLabel);
        intent.putExtra("isLocal", true);
        task.fragment.startActivity(intent);
    }
}
