/*
 * Forwards each screenshot tap to a WebAppPictureClickListener built over a fresh
 * WebAppDetailLoadTask for the same activity, so both detail screens open pictures the same way.
 */
package com.galnovik.appstore.ui;

import android.view.View;
import android.view.View.OnClickListener;

/** WebAppPictureClickListener for an app's detail (an AppDetailActivity is a WebAppDetailActivity). */
final class PictureClickListener implements OnClickListener {

    private final OnClickListener listener;

    PictureClickListener(AppDetailLoadTask task) {
        listener = new WebAppPictureClickListener(new WebAppDetailLoadTask(task.activity));
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }
}
