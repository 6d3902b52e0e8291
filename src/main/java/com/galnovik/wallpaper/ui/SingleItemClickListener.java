/*
 * Opens a tapped recommendation: it reads the item at the raw tapped position from recommendView
 * and passes it to the fragment's openCategory.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.wallpaper.model.CategoryItem;

final class SingleItemClickListener implements AdapterView.OnItemClickListener {
	final SingleFragment fragment;

	SingleItemClickListener(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		CategoryItem item = fragment.recommendView.getItem(arg2);
		fragment.openCategory(item);
	}
}
