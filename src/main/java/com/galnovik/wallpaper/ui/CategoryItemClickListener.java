/*
 * Opens a tapped category by reading the item at the tapped position from the fragment's
 * wallpaperAdapter and handing it to CategoryFragment.openCategory.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.wallpaper.model.CategoryItem;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryFragment fragment;

	CategoryItemClickListener(CategoryFragment categoryFragment) {
		this.fragment = categoryFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		CategoryItem item = (CategoryItem) fragment.wallpaperAdapter
				.getItem(arg2);
		CategoryFragment.openCategory(fragment, item);
	}
}
