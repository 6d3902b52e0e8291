/*
 * Runs once a PIN has been entered in the hidden-apps view. A wrong PIN marks the view and clears
 * the entry. Otherwise the hidden folder is found or created and opened as a folder icon.
 */
package com.galnovik.launcher;

final class AddFolderIconRunnable implements Runnable {
	final HideAppsView hideAppsView;

	AddFolderIconRunnable(final HideAppsView hideAppsView) {
		this.hideAppsView = hideAppsView;
	}

	@Override
	public final void run() {

		// With no saved password this test is false, so entry is let through. A mismatch sets the
		// flag and clears the typed digits for another try.
		if (hideAppsView.savedPassword != null && !hideAppsView.savedPassword.equals(hideAppsView.inputField.getText().toString())) {
			hideAppsView.wrongPassword = true;
			HideAppsView.clearEntry(hideAppsView);
		} else {
			hideAppsView.wrongPassword = false;
			// Reuses an existing temporary folder so repeated openings do not create a new one
			// each time.
			FolderInfo folderInfo = Launcher.findTemporaryFolder();
			if (folderInfo == null) {
				folderInfo = hideAppsView.createTemporaryFolder();
			}

			// The icon is built with no parent view, only so the launcher has something to open
			// the folder from.
			final FolderIcon folderIcon = FolderIcon.fromXml(FolderLayoutIds.folderIcon, hideAppsView.launcher, null, folderInfo);
			hideAppsView.hide();
			hideAppsView.launcher.openFolder(folderIcon);
		}
	}
}
