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
        // Only code 1 is handled. On any other code, loading stays visible and hasNext keeps its
        // value. An empty page appends nothing.
        if (code == 1) {
            final WallpaperListResult wallpaperListResult = (WallpaperListResult) o;
            fragment.hasNext = wallpaperListResult.hasNext;
            Logger.debug("mHasNext:" + fragment.hasNext);
            fragment.appendResults(wallpaperListResult.wallpapers);
        }
    }
}
