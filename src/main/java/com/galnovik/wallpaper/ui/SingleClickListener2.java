/*
 * Switches the single fragment's sort order by the clicked view's id, sort_by_time or
 * sort_by_popularity. Clicks on any other view do nothing.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.R;

final class SingleClickListener2 implements View.OnClickListener {
	final SingleFragment fragment;

	SingleClickListener2(SingleFragment singleFragment) {
		this.fragment = singleFragment;
	}

	@Override
	public final void onClick(View arg0) {
		if (arg0.getId() == R.id.sort_by_time) {
			fragment.sortByTime();
		} else if (arg0.getId() == R.id.sort_by_popularity) {
			fragment.sortByPopularity();
		}
	}
}
