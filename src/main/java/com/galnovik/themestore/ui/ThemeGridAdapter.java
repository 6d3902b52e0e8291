/*
 * Backs a grid of theme thumbnails from a list of ThemeItem objects. Each cell is inflated from
 * the grid item layout or reused from convertView, and its image is filled from the item's iconUrl
 * through the image loader. The loader must be set with setImageLoader first, or images are
 * skipped. setItems swaps the list and notifies observers so the grid redraws.
 */
package com.galnovik.themestore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.Ids;
import com.galnovik.wallpaper.Layouts;

import java.util.ArrayList;

/**
 * Theme adapter.
 */
public final class ThemeGridAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list whose every element must be a ThemeItem, because getView casts it.
     */
    ArrayList items;
    private ImageLoader imageLoader;

    public ThemeGridAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public final void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the ThemeItem, so callers that need the item
        // read the list directly, as OnlineThemeItemClickListener does with themeItems.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the item root's layout attributes are not
            // applied, and the grid gives the cell its default layout params.
            view = inflater.inflate(Layouts.themeGridItem, null);
        } else {
            view = convertView;
        }
        ImageView imageView = (ImageView) view.findViewById(Ids.themeThumbnail);
        
        ThemeItem item = (ThemeItem) items.get(position);
        // Without a loader, a recycled cell keeps the image of the item it showed before.
        if (imageLoader != null) {
            imageLoader.displayOriginal(imageView, item.iconUrl);
        }
        return view;
    }
}
