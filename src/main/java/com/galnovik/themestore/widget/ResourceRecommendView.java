/*
 * A frame layout that inflates a layout with four thumbnail image views, loads an icon into each
 * from the first four items of a list, and forwards taps to an AdapterView.OnItemClickListener.
 * onFinishInflate binds the four views to one ThumbnailClickListener, which maps each view id to a
 * position from 0 to 3. Loading happens only inside setItems and only when an image loader is
 * already set, so setImageLoader must come first.
 */
package com.galnovik.themestore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvodor.core.Logger;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.Ids;
import com.galnovik.wallpaper.Layouts;
import com.galnovik.wallpaper.model.CategoryItem;

import java.util.ArrayList;

public class ResourceRecommendView extends FrameLayout {
    private ImageLoader imageLoader;
    /**
     * Untyped list whose elements are cast to CategoryItem on use.
     */
    private ArrayList items;
    /**
     * Decode size requested from the image loader for every thumbnail.
     */
    private final int thumbWidth = 516;
    private final int thumbHeight = 312;
    /**
     * Package-private so ThumbnailClickListener can call it; it must be set before any thumbnail
     * is tapped.
     */
    AdapterView.OnItemClickListener itemClickListener;
    private OnClickListener clickListener = new ThumbnailClickListener(this);
    /**
     * Fixed four slots, filled in onFinishInflate.
     */
    protected ImageView[] thumbViews = new ImageView[4];

    public ResourceRecommendView(Context context) {
        this(context, null, 0);
    }

    public ResourceRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResourceRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(Layouts.resource_recommend_view, this, true);
    }

    private void refreshThumbnails() {
        if (imageLoader != null) {
            // Reads items 0 to 3, which setItems ensures exist.
            for (int i = 0; i < 4; i++)
                imageLoader.load(thumbViews[i], ((CategoryItem) items.get(i)).iconUrl, thumbWidth,
                        thumbHeight, true);
        }
    }

    /**
     * Throws if index is outside the list or no list has been accepted yet.
     */
    public final CategoryItem getItem(int index) {
        return (CategoryItem) items.get(index);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public final void setImageLoader(ImageLoader imageloader) {
        imageLoader = imageloader;
    }

    public final void setItems(ArrayList list) {
        Logger.debug((new StringBuilder("list:")).append(list).toString());
        // A null list or one with fewer than four entries is ignored, so the previous items and
        // thumbnails stay.
        if (list == null || list.size() < 4) {
            return;
        } else {
            items = list;
            refreshThumbnails();
            return;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Each id must exist in the inflated layout, or findViewById returns null and
        // setOnClickListener throws.
        thumbViews[0] = (ImageView) findViewById(Ids.thumb1);
        thumbViews[0].setOnClickListener(clickListener);
        thumbViews[1] = (ImageView) findViewById(Ids.thumb2);
        thumbViews[1].setOnClickListener(clickListener);
        thumbViews[2] = (ImageView) findViewById(Ids.thumb3);
        thumbViews[2].setOnClickListener(clickListener);
        thumbViews[3] = (ImageView) findViewById(Ids.thumb4);
        thumbViews[3].setOnClickListener(clickListener);
    }
}
