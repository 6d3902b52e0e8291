/*
 * Cancels the import/export fragment's operation when the dialog button is pressed, whichever
 * button which names.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

final class ContactExportCancelListener implements DialogInterface.OnClickListener{
	private final ContactImportExportFragment fragment;
	
	ContactExportCancelListener(ContactImportExportFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.cancel();
		
	}
}
