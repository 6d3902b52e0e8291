package com.galnovik.wallpaper.ui;

import com.belvodor.util.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.wallpaper.data.CategoryListResult;

/**
 * Appends a following page of categories; on any status other than 1 the page is asked for again
 * at the next stop at the bottom.
 */
final class CategoryLoadMoreCallback implements ResultCallback {
	final CategoryFragment fragment;

	CategoryLoadMoreCallback(CategoryFragment categoryFragment) {
		this.fragment = categoryFragment;
	}

	@Override
	public final void onResult(int status, String msg, Object data) {
		if (status == 1) {
			CategoryListResult result = (CategoryListResult) data;
			// This flag alone decides whether the scroll listener asks for another page.
			fragment.reloading = result.hasNext;
			Logger.info("mHasNext:" + fragment.reloading);
			fragment.appendList(result.categories);
		} else {
			fragment.page--;
			fragment.reloading = true;
			fragment.setLoading(false);
		}
	}
}
