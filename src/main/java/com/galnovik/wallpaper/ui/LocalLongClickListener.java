/*
 * Makes the same edit-mode switch as the item long-click listener, but for a single View rather
 * than list rows.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.belvodor.log.Logger;

final class LocalLongClickListener implements View.OnLongClickListener {

    final LocalFragment fragment;
    
    LocalLongClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        Logger.log("mOnLongClickListener:" + view);
        fragment.setEditMode(true);
        fragment.buildOptionsMenu();
        // true marks the long press as consumed.
        return true;
    }

}
