/*
 * Keeps a PagedView consistent when its adapter reports new data: it clamps the current page to
 * the new item count, passes that page to the page indicator, rebinds the adapter, then scrolls
 * the view to that page's offset.
 */
package com.galnovik.weather.viewpager;

import android.database.DataSetObserver;
import com.galnovik.weather.util.WeatherLog;

final class PagedViewDataObserver extends DataSetObserver {
    final PagedView pagedView;

    PagedViewDataObserver(final PagedView pagedView) {
        super();
        this.pagedView = pagedView;
    }

    @Override
    public final void onChanged() {
        int mCurrentPage = this.pagedView.currentPage;
        final int count = this.pagedView.adapter.getCount();
        WeatherLog.logDebug("change before: mCurrentPage:" + this.pagedView.currentPage + " count:" + count);
        // Clamp the current page to the new page count
        if (this.pagedView.currentPage >= count) {
            // For example, page 4 with 3 items becomes page 2; an empty adapter gives page -1.
            mCurrentPage = count - 1;
        }
        this.pagedView.pageIndicator.setCurrentPage(mCurrentPage);
        this.pagedView.updateAdapter(this.pagedView.adapter);
        this.pagedView.currentPage = mCurrentPage;
        WeatherLog.logDebug("change end: mCurrentPage:" + this.pagedView.currentPage + " count:" + count);
        this.pagedView.setScrollPosition(this.pagedView.getPageScrollX(mCurrentPage));
    }

    /**
     * Invalidation changes neither the page nor the scroll position.
     */
    @Override
    public final void onInvalidated() {
    }
}
