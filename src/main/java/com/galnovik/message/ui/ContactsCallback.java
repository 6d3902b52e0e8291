/*
 * Result callback bound to one MessageListFragment that closes the fragment's popup when an
 * operation reports back.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;

/**
 * Ignores all result fields and always calls dismissPopup.
 */
final class ContactsCallback implements ResultCallback {
	final MessageListFragment fragment;
	
	ContactsCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int retcode, String retmsg, Object resultObj) {
		MessageListFragment.dismissPopup(fragment);
	}
	
}
