/*
 * Opens the wallpaper behind a tapped list row in the fragment, after turning the view position
 * into an adapter index.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belvodor.log.Logger;
import com.galnovik.wallpaper.model.WallpaperItem;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {

    final LocalFragment fragment;

    LocalItemClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.log("position:" + position);
        // View positions are two ahead of adapter indexes: view position 5 reads adapter item 3,
        // and taps at 0 or 1 go negative and open nothing.
        position = position - 2;
        if (position >= 0) {
            WallpaperItem item = (WallpaperItem) fragment.adapter.getItem(position);
            LocalFragment.openImage(fragment, item);
        }
    }
}
