/*
 * Click handler that asks MessageListFragment to load more messages for the fragment's threadId,
 * read at click time.
 */
package com.galnovik.message.ui;

import android.view.View;

final class LoadMoreClickHandler implements View.OnClickListener {
	final MessageListFragment fragment;
	
	LoadMoreClickHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MessageListFragment.loadMore(fragment, fragment.threadId);
	}
}
