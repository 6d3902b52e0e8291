/*
 * Handles a tap in the account chooser dialog: it closes the dialog and starts a ContactImporter
 * on the selected files for the chosen account.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import java.io.File;

final class AccountChoiceClickListener implements DialogInterface.OnClickListener {
	private final VcfImportClickListener parent;
	private final AccountListAdapter dialog;
	private final File[] files;

	AccountChoiceClickListener(VcfImportClickListener parent, AccountListAdapter dialog,
			File[] files) {
		this.parent = parent;
		this.dialog = dialog;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// this.dialog is the account adapter, not the dialog parameter; which is a position in the
		// adapter's list, so getAccount(which) returns the row that was tapped.
		new ContactImporter(parent.fragment.getActivity(), this.dialog.getAccount(which))
				.execute(files);
	}
}
