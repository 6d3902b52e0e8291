/*
 * A scroll listener for the message list. onScroll ignores every call. When the scroll state
 * changes to idle, it calls onDestroy on the fragment's messageAdapter.
 */
package com.galnovik.message.ui;

import android.widget.AbsListView;

import com.belvodor.log.Logger;

final class ScrollHandler implements AbsListView.OnScrollListener {

    final MessageListFragment fragment;

    ScrollHandler(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug("onScrollStateChanged:" + scrollState);
        // 0 is AbsListView.SCROLL_STATE_IDLE, so this runs once scrolling has stopped, not during
        // a fling or a touch scroll.
        if (scrollState == 0) {
            this.fragment.messageAdapter.onDestroy();
        }
    }
}
