/*
 * Opens ComposeActivity for the thread of the tapped popup message, then finishes the popup. A
 * ThreadItem marked read is built from the message's thread id, address and name. It is passed as
 * the "item" parcelable inside an "args" bundle, so the receiver must read that nested key.
 */
package com.galnovik.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvodor.io.ActivityUtils;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.ThreadItem;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final PopupActivity activity;
	
	PopupItemClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		MessageItem item = (MessageItem) activity.adapter.getItem(position);
		Bundle bundle = new Bundle();
		ThreadItem thItem = new ThreadItem();
		thItem.id = item.getThreadId();
		thItem.unread = false;
		thItem.address = item.getAddress();
		thItem.name = item.getName();
		bundle.putParcelable("item", thItem);
		Intent intent = new Intent(activity, ComposeActivity.class);
		intent.putExtra("args", bundle);
		ActivityUtils.startActivitySafely(activity, intent);
		activity.finish();
	}
	
}
