package com.galnovik.message.ui;

import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Retries a single message when one is selected, wrapping its id in a one-element set. Otherwise
 * it calls deleteSelected.
 */
final class DialogRetryHandler implements DialogInterface.OnClickListener {
	final MessageListFragment fragment;
	
	DialogRetryHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.selectedItem != null) {
			Set<Long> selectedItems = new HashSet<Long>();
			selectedItems.add(fragment.selectedItem.getId());
			MessageListFragment.removeMessages(fragment, selectedItems);
		} else {
			MessageListFragment.deleteSelected(fragment);
		}
	}
	
}
