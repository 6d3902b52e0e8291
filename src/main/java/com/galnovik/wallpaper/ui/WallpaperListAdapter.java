/*
 * Supplies a list of WallpaperItem rows, each a single image, recycling row views through
 * ListViewHolder and loading thumbnails with an optional ImageLoader. Callers either replace the
 * backing list with setItems or append to it with addItems. Neither method calls
 * notifyDataSetChanged, so callers must trigger the refresh themselves.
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

public final class WallpaperListAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;

    /**
     * A raw list of WallpaperItem; getView casts each entry, so an entry of any other type fails
     * there.
     */
    private ArrayList items;
    private HashSet selectedIds;


    public WallpaperListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.selectedIds = new HashSet();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Stores the caller's list itself, so later addItems calls append to that same list.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }
    /**
     * Appends to the current list; after setItems this also grows the list the caller passed in.
     */
    public void addItems(ArrayList items) {
        this.items.addAll(items);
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
        // Ids are just positions, so an item's id changes whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated with its
        // holder attached as the tag; recycled rows get their holder back from that tag.
        if (convertView == null) {
            Logger.log("convertView is null");
            convertView = ActivityUtils.inflate(context,
                    R.layout.view_image, parent);
            Logger.log("newView list item view:" + convertView);
            holder = new ListViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);

            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        WallpaperItem item = (WallpaperItem) items.get(position);
        // The tag is reset on every bind because a recycled view may have shown a different item
        // before.
        holder.iconView.setTag(item.thumbnail);

        // Without an image loader the row keeps whatever image it last showed, or none if it is
        // new.
        if (imageLoader != null) {
            imageLoader.displayOriginal(holder.iconView, item.thumbnail);
        }


        return convertView;
    }

}
