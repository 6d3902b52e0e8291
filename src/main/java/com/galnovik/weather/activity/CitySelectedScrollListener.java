/*
 * Hides the soft keyboard on the search screen when the result list enters scroll state 2. Other
 * scroll states, and the per-frame onScroll callback, do nothing.
 */
package com.galnovik.weather.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class CitySelectedScrollListener implements AbsListView.OnScrollListener {
	final CitySelected citySelected;

	CitySelectedScrollListener(CitySelected selected) {
		super();
		this.citySelected = selected;
	}

	/**
	 * Left empty; only state changes matter here.
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == 2) {
			((InputMethodManager)this.citySelected.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
