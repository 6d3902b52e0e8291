/*
 * Backs a wallpaper grid that can switch into a selection mode. Selected items are tracked by
 * WallpaperItem id in a set rather than by position. selectAll and clearSelection change the set
 * and refresh the grid. getView shows a cell's badge only in select mode and only when its id is
 * in the set. setSelectMode does not refresh, so callers must notify afterwards for badges to
 * change.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvodor.io.ActivityUtils;
import com.belvodor.log.Logger;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;
import java.util.HashSet;

public final class WallpaperSelectAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;

    // 1: normal mode, 2: select mode
    private int selectMode;
    /**
     * A raw list; selectAll and getView cast each entry to WallpaperItem.
     */
    private ArrayList items;
    /**
     * Holds item ids; getSelectedIds copies them into a String[], so it needs every id to be a
     * String.
     */
    private HashSet selectedIds;


    public WallpaperSelectAdapter(Context context) {
        // Starts in normal mode, so badges stay hidden until setSelectMode(true) is called.
        this.selectMode = 1;
        this.context = context;
        this.items = new ArrayList();
        this.selectedIds = new HashSet();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces the list but keeps selectedIds, so ids picked from the old list stay selected.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setSelectMode(boolean mode) {
        if (mode) {
            this.selectMode = 2;
        } else {
            this.selectMode = 1;
        }
    }

    public String[] getSelectedIds() {
        // The ids come out in HashSet iteration order, not grid order; an empty selection yields
        // an empty array.
        String[] ids = (String[]) this.selectedIds.toArray(new String[0]);
        return ids;
    }

    public void selectAll() {
        // Adding to a set means repeated calls, or items that share an id, leave a single entry.
        int count = getCount();
        WallpaperItem item;
        for (int i = 0; i < count; i++) {
            item = (WallpaperItem) items.get(i);
            selectedIds.add(item.id);
        }
        // Refreshes so that every visible cell redraws its badge.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // New cells get a holder with both views looked up once; recycled cells get it back from
        // the tag.
        if (convertView == null) {
            Logger.log("convertView is null");
            convertView = ActivityUtils.inflate(context,
                    R.layout.list_item_local_wallpaper, parent);
            Logger.log("newView list item view:" + convertView);
            holder = new GridViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.icon_badge);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        WallpaperItem item = (WallpaperItem) items.get(position);
        holder.iconView.setTag(item.thumbnail);
        // The measured sizes are only logged; a newly inflated cell has not been measured yet, so
        // both read 0 then.
        int width = holder.iconView.getMeasuredWidth();
        int height = holder.iconView.getMeasuredHeight();

        Logger.log("width:%d, height:%d", width, height);

        if (imageLoader != null) {
            imageLoader.display(holder.iconView, item.thumbnail);
        }

        // Select mode with the id in the set shows the badge, and every other case hides it, which
        // also clears a badge left over on a recycled cell.
        if (selectMode != 1) {
            if (selectedIds.contains(item.id)) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
