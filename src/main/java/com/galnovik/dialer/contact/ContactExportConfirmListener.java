/*
 * Starts the vCard export of the given contact ids into the given file when the confirm button is
 * pressed.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import java.io.File;

final class ContactExportConfirmListener implements DialogInterface.OnClickListener {
	private final ContactExportVCardFragment fragment;
	private final long[] ids;
	private final File file;

	ContactExportConfirmListener(ContactExportVCardFragment fragment, long[] ids, File file) {
		this.fragment = fragment;
		this.ids = ids;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A new task is built on every click, since an AsyncTask instance can run only once.
		new VCardExportTask(fragment.context, ids, file).execute();
	}
}
