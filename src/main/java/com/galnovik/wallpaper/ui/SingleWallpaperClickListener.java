/*
 * Opens the wallpaper tapped in the single fragment's grid. Unless fromTopic is set, the position
 * is shifted down by two before it indexes the adapter, so a tap at position 5 opens adapter item
 * 3. Taps at positions 0 and 1 are ignored.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belvodor.util.Logger;
import com.galnovik.wallpaper.model.WallpaperItem;

final class SingleWallpaperClickListener implements AdapterView.OnItemClickListener {
	final SingleFragment fragment;

	SingleWallpaperClickListener(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Logger.info("position:" + arg2);
		int position = arg2;
		if (!fragment.fromTopic) {
			position = arg2 - 2;
		}
		if (position >= 0) {
			WallpaperItem wallpaper = (WallpaperItem) fragment.adapter
					.getItem(position);
			fragment.openWallpaper(wallpaper);
		}
	}
}
