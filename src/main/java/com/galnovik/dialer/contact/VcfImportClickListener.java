/*
 * Starts importing the vCard files chosen in the file dialog. With no file selected it does
 * nothing. With no contact account it imports straight away with a null account. Otherwise it
 * shows an account chooser, and that chooser's AccountChoiceClickListener starts the import.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.contact.model.ContactAccountsModel;

import java.io.File;
import java.util.List;

final class VcfImportClickListener implements DialogInterface.OnClickListener {

	/**
	 * Package-visible because AccountChoiceClickListener reads it to reach the activity.
	 */
	final ContactImportExportFragment fragment;
	private final List selectedFileList;

	VcfImportClickListener(ContactImportExportFragment fragment, List selectedFileList) {
		this.fragment = fragment;
		this.selectedFileList = selectedFileList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// if there no file selected
		if (selectedFileList.isEmpty()) {
			return;
		}

		// The selection is copied to a File array, the form handed to ContactImporter.
		File[] files = (File[]) selectedFileList.toArray(new File[] {});
		ContactAccountsModel model = ContactAccountsModel.getInstance(fragment.getActivity());
		final List allAccounts = model.getAccounts(true);

		// if there is no account just import
		if (allAccounts.size() == 0) {
			new ContactImporter(fragment.getActivity(), null).execute(files);
			return;
		}

		// show account picker
		AccountListAdapter adapter = new AccountListAdapter(fragment.context);
		belvodor.app.ChainedDialogBuilder accountDialogBuilder = new belvodor.app.ChainedDialogBuilder(fragment.context);
		accountDialogBuilder.setTitle(StringRes.CHOOSE_ACCOUNT);
		accountDialogBuilder.setAdapter(adapter, new AccountChoiceClickListener(this, adapter,
				files));
		accountDialogBuilder.show();
	}
}
