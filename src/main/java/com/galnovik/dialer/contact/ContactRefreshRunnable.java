/*
 * Wraps a contact reload as a Runnable; running it calls ContactFragment.refreshContacts on the
 * held fragment.
 */
package com.galnovik.dialer.contact;

final class ContactRefreshRunnable implements Runnable{
	private final ContactFragment fragment;
	
	ContactRefreshRunnable(ContactFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		ContactFragment.refreshContacts(fragment);
	}
}
