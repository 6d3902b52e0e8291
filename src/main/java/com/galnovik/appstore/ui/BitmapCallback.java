/*
 * Receives the loaded icon from the icon loader and sets it on the detail activity, reached
 * through the load task.
 */
package com.galnovik.appstore.ui;

import android.graphics.Bitmap;

import com.galnovik.appstore.image.IconCallback;

/** Shows the app's icon, once loaded, on its detail screen. */
final class BitmapCallback implements IconCallback {
    final AppDetailLoadTask task;

    BitmapCallback(AppDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onIconLoaded(Bitmap icon) {
        // A null icon leaves the current image in place.
        if (icon != null) {
            task.activity.iconView.setImageBitmap(icon);
        }
    }
}
