/*
 * Sends clicks on the two sort buttons to the fragment, matched by view id; each sort reloads the
 * list from page 1. Clicks on any other view are ignored.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.R;

final class SingleClickListener implements View.OnClickListener {
    final SingleFragment fragment;

    SingleClickListener(SingleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.sort_by_time) {
            fragment.sortByTime();
        } else if (view.getId() == R.id.sort_by_pop) {
            fragment.sortByPopularity();
        }
    }
}
