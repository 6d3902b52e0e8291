/*
 * Turns a click on one of ResourceRecommendView's four thumbnails into onItemClick, passing that
 * thumbnail's index as both position and id and no AdapterView.
 */
package com.galnovik.themestore.widget;

import android.view.View;

import com.galnovik.wallpaper.Ids;

final class ThumbnailClickListener implements View.OnClickListener {

    final ResourceRecommendView owner;

    ThumbnailClickListener(ResourceRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        int id = view.getId();

        // Clicks from views with any other id are ignored.
        if (id == Ids.thumb1)
            owner.itemClickListener.onItemClick(null, view, 0, 0L);
        else if (id == Ids.thumb2)
            owner.itemClickListener.onItemClick(null, view, 1, 1L);
        else if (id == Ids.thumb3)
            owner.itemClickListener.onItemClick(null, view, 2, 2L);
        else if (id == Ids.thumb4)
            owner.itemClickListener.onItemClick(null, view, 3, 3L);
    }
}
