/*
 * Handles the first page of categories. On status 1 it stores the page's hasNext flag in reloading
 * and shows the list, or calls showPopular when the page is empty; any other status calls
 * showNewest.
 */
package com.galnovik.wallpaper.ui;

import com.belvodor.util.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.wallpaper.data.CategoryListResult;

final class CategoryLoadCallback implements ResultCallback {
	final CategoryFragment fragment;

	CategoryLoadCallback(CategoryFragment categoryFragment) {
		this.fragment = categoryFragment;
	}

	@Override
	public final void onResult(int status, String msg, Object data) {
		if (status == 1) {
			CategoryListResult result = (CategoryListResult) data;
			fragment.reloading = result.hasNext;
			Logger.info("mHasNext:" + fragment.reloading);
			if (result.categories.size() > 0) {
				fragment.onListLoaded(result.categories);
			} else {
				fragment.showPopular();
			}
		} else {
			fragment.showNewest();
		}
	}
}
