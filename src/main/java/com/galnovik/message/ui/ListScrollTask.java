/*
 * Runnable that, when run, calls onDestroy on the fragment's messageAdapter.
 */
package com.galnovik.message.ui;

final class ListScrollTask implements Runnable {
	final MessageListFragment fragment;
	
	ListScrollTask(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.messageAdapter.onDestroy();
	}
	
}
