package com.galnovik.wallpaper.ui;

import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.wallpaper.data.WallpaperListResult;

final class SearchNextPageCallback implements ResultCallback {
    final SearchResultFragment fragment;

    SearchNextPageCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final int code, final String s, final Object o) {
        // On any code other than 1 the page is asked for again at the next stop at the bottom.
        // An empty page appends nothing.
        if (code == 1) {
            final WallpaperListResult wallpaperListResult = (WallpaperListResult) o;
            fragment.hasNext = wallpaperListResult.hasNext;
            Logger.debug("mHasNext:" + fragment.hasNext);
            fragment.appendResults(wallpaperListResult.wallpapers);
        } else {
            fragment.page--;
            fragment.hasNext = true;
            fragment.setLoading(false);
        }
    }
}
