/*
 * Routes clicks from the four bar buttons by view id to static MessageListFragment actions:
 * attachment panel, smiley panel, send and contact pick. Any other id is ignored.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.galnovik.message.ViewIds;

final class ButtonClickHandler implements View.OnClickListener {
	final MessageListFragment fragment;
	
	ButtonClickHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.bar_button_first) {
			MessageListFragment.toggleAttachmentContainer(fragment);
		} else if (id == ViewIds.bar_button_second) {
			MessageListFragment.toggleSmileyContainer(fragment);
		} else if (id == ViewIds.bar_button_third) {
			MessageListFragment.sendMessage(fragment);
		} else if (id == ViewIds.bar_button_fourth) {
			MessageListFragment.pickContact(fragment);
		}
	}
}
