/*
 * Handles the answer to the first search page request. On code 1 it records whether more pages
 * exist, then shows the wallpapers or, for an empty list, the empty tip.
 */
package com.galnovik.wallpaper.ui;

import com.belvodor.core.Logger;
import com.belvodor.io.ResultCallback;
import com.galnovik.wallpaper.data.WallpaperListResult;

final class SearchFirstPageCallback implements ResultCallback {
    final SearchResultFragment fragment;

    SearchFirstPageCallback(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final int code, final String s, final Object o) {
        if (code == 1) {
            final WallpaperListResult wallpaperListResult = (WallpaperListResult) o;
            fragment.hasNext = wallpaperListResult.hasNext;
            Logger.debug("mHasNext:" + fragment.hasNext);
            if (wallpaperListResult.wallpapers.size() > 0) {
                fragment.showResults(wallpaperListResult.wallpapers);
            } else {
                fragment.showEmptyTip();
            }
        } else if (code == 10) {
            fragment.showNetworkError();
        } else if (code == 30) {
            fragment.showEmptyTip();
        }
    }
}
