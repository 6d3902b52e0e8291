/*
 * Long-click listener that forwards the click to the launcher's thumbnail view using the clicked
 * view's parent.
 */
package com.galnovik.launcher;

import android.view.View;

final class ParentLongClickListener implements View.OnLongClickListener {
    final ThumbnailAdapter adapter;

    ParentLongClickListener(ThumbnailAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final boolean onLongClick(View v) {
        // The parent is passed rather than the clicked child; returning true consumes the long
        // click.
        adapter.launcher.getThumbnailView().onLongClick((View) v.getParent());
        return true;
    }
}
