/*
 * Handles a tap on a suggestion row: the row's address is copied through TextCopyUtils.copyText,
 * and the popup's callback is then notified with code 0.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.message.model.Recipient;
import com.galnovik.message.utils.TextCopyUtils;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final RecipientSuggestionPopup listView;
	
	ContactItemClickListener(RecipientSuggestionPopup listView) {
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Recipient recipient = (Recipient) listView.adapter.getItem(position);
		// A null recipient at that position skips both the copy and the callback.
		if (recipient != null) {
			TextCopyUtils.copyText(
					listView.getContext(), recipient.address);
			if (listView.callback != null) {
				listView.callback.onResult(0,
						null, null);
			}
		}
	}
	
}
