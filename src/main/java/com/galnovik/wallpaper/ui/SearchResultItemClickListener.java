/*
 * Opens the tapped search result in the fragment. The list position is used directly as the
 * adapter index, with no offset of two as in the local list.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belvodor.log.Logger;
import com.galnovik.wallpaper.model.WallpaperItem;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultFragment fragment;

    SearchResultItemClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("position:" + position);
        WallpaperItem item = (WallpaperItem) fragment.adapter.getItem(position);
        fragment.openWallpaper(item);
    }
}
