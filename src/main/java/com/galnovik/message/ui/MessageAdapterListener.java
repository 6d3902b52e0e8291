/*
 * Routes message adapter events to MessageListFragment. View clicks open the message menu, item
 * clicks toggle selection or open the message, and long clicks open a status dialog.
 */
package com.galnovik.message.ui;

import android.view.View;

import com.belvodor.util.Logger;
import com.galnovik.message.StringRes;
import com.galnovik.message.model.MessageItem;

final class MessageAdapterListener implements MessageItemListener {
	final MessageListFragment fragment;
	
	MessageAdapterListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemViewClicked(View view, MessageItem item) {
		Logger.debug("onLongClick:" + item);
		fragment.showMessageMenu(view, item);
	}

	@Override
	public final void onItemClicked(MessageItem item) {
		Logger.debug("onClick:" + item);
		// In select mode a click toggles via toggleItemSelection instead of opening the message.
		if (fragment.isSelectMode()) {
			MessageListFragment.toggleItemSelection(fragment, item.getId());
		} else {
			fragment.hideBottomContainer();
			fragment.hideKeyboard();
			fragment.openMessage(item);
		}
	}

	@Override
	public final void onItemLongClicked(MessageItem item) {
		Logger.debug("onStatusClick:" + item);
		// pendingItem must be set before the dialog is shown, because the dialog button handlers
		// read it when a button is pressed.
		fragment.pendingItem = item;
		// Push items get a three-button choice dialog with the neutral handler; others get a
		// two-button confirm dialog with an empty message.
		if (item.isPush()) {
			fragment.showChoiceDialog(
					fragment.getString(StringRes.status_menu_push_title),
					fragment.cancelListener, fragment.dismissListener,
					fragment.neutralListener);
		} else {
			fragment.showConfirmDialog(
					fragment.getString(StringRes.status_menu_title), "",
					fragment.cancelListener, fragment.dismissListener);
		}
	}

}
