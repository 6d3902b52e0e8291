/*
 * Long-press handler that calls hideEmptyView on the fragment and returns true, consuming the
 * press so no further long-click handling runs.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
	final MessageListFragment fragment;
	
	ItemLongClickHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		fragment.hideEmptyView();
		return true;
	}
}
