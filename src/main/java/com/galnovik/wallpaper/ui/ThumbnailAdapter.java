/*
 * Supplies category thumbnail rows to a list from an in-memory list of CategoryItem entries.
 * getView reuses row views through a ViewHolder stored in the view's tag. When an ImageLoader has
 * been set, it asks the loader to fetch each item's icon at a fixed size.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvodor.util.Logger;
import com.belvodor.io.ActivityUtils;
import com.galnovik.themestore.util.ImageLoader;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.model.CategoryItem;

import java.util.ArrayList;

public final class ThumbnailAdapter extends BaseAdapter {
	private Context context;
	private Cursor cursor;
	/**
	 * Every icon is requested from the image loader at 516 by 312.
	 */
	private final int itemWidth = 516;
	private final int itemHeight = 312;
	private ArrayList items;
	private ImageLoader imageLoader;

	public ThumbnailAdapter(Context mContext) {
		context = mContext;
		items = new ArrayList();
	}

	public final void setImageLoader(ImageLoader loader) {
		imageLoader = loader;
	}

	/**
	 * setItems keeps the caller's list itself, so later addItems calls append to that same list.
	 */
	public final void setItems(ArrayList mItems) {
		this.items = mItems;
	}

	public final void addItems(ArrayList mItems) {
		this.items.addAll(mItems);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so an item's id changes whenever items are inserted before
	 * it.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; the holder in the tag
		// saves a findViewById on each reuse.
		if (convertView == null) {
			Logger.info("convertView is null");
			view = ActivityUtils.inflate(context, R.layout.category_item, parent);
			Logger.info("newView list item view:" + view);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		CategoryItem item = (CategoryItem) this.items.get(position);
		// Items with no icon URL, and any call before setImageLoader, skip the load, so a recycled
		// row's ImageView keeps its earlier image.
		if (item.iconUrl != null && imageLoader != null) {
			imageLoader.load(holder.thumbnail, item.iconUrl, itemWidth,
					itemHeight, true);
		}
		return view;
	}

}
