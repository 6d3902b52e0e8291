/*
 * Drawable callback for ThumbnailDrawer's progress indicator. Repaint requests invalidate only the
 * view region where the drawable sits centered in the drawer's last bounds. Animation frames are
 * posted to this handler with the drawable as the token, so they can be removed again.
 */
package com.galnovik.themestore.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

final class ThumbnailCallback extends Handler implements Drawable.Callback {

    final ThumbnailDrawer owner;

    public ThumbnailCallback(ThumbnailDrawer owner) {
        super();

        this.owner = owner;
        // The handler binds to the creating thread's looper, so construction off the main thread
        // throws.
        if (getLooper() != Looper.getMainLooper()) {
            throw new RuntimeException(
                    "You must create WallpaperHander in main thread.");
        }
    }

    @Override
    public final void invalidateDrawable(Drawable d) {
        Rect rect = owner.bounds;
        if (rect != null) {
            Rect bounds = d.getBounds();
            // Example: bounds left 100 and width 200 with a 40-wide drawable give x = 100 + 80 =
            // 180.
            int iDrawablePosX = rect.left
                    + (rect.width() - bounds.width()) / 2;
            int iDrawablePosY = rect.top
                    + (rect.height() - bounds.height()) / 2;
            owner.view.invalidate(iDrawablePosX, iDrawablePosY,
                    iDrawablePosX + bounds.width(),
                    iDrawablePosY + bounds.height());
        }
    }

    @Override
    public final void scheduleDrawable(Drawable d, Runnable r, long l) {
        if (d != null && r != null) {
            // Using the drawable as the token lets unscheduleDrawable remove only runnables posted
            // for that drawable.
            postAtTime(r, d, l);
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable d, Runnable r) {
        if (d != null && r != null) {
            removeCallbacks(r, d);
        }
    }
}
