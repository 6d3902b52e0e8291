/*
 * Steps through PIN entry for the hidden-apps view after four digits have been typed. With a saved
 * PIN and verifyMode on, it checks the old PIN and then takes the new PIN and its repeat. With a
 * saved PIN and verifyMode off, it posts the folder runnable, which does the comparison itself.
 * With no saved PIN, the first entry is kept and the second must match it.
 */
package com.galnovik.launcher;

import com.galnovik.launcher.util.ActivityQuery;
import com.galnovik.launcher.settings.SettingsStore;

final class PinCheckRunnable implements Runnable {
	final HideAppsView hideAppsView;

	PinCheckRunnable(final HideAppsView hideAppsView) {
		this.hideAppsView = hideAppsView;
	}

	@Override
	public final void run() {

		if (hideAppsView.savedPassword != null) {
			if (hideAppsView.verifyMode) {
				// The fields filled so far show which step comes next: old PIN, then new, then
				// repeat.
				if (hideAppsView.enteredPassword == null) {
					hideAppsView.enteredPassword = hideAppsView.inputField.getText().toString();
					if (!hideAppsView.savedPassword.equals(hideAppsView.enteredPassword)) {
						// A wrong old PIN clears the stored entry, so the next four digits are
						// checked as the old PIN again.
						hideAppsView.enteredPassword = null;
						HideAppsView.resetSetup(hideAppsView);
						HideAppsView.clearEntry(hideAppsView);
					} else {
						hideAppsView.titleView.setText(StringIds.newPasswordPrompt);
						HideAppsView.advanceSetup(hideAppsView);
					}
				} else if (hideAppsView.newPassword == null) {
					hideAppsView.newPassword = hideAppsView.inputField.getText().toString();
					hideAppsView.titleView.setText(StringIds.repeatPasswordPrompt);
					HideAppsView.advanceSetup(hideAppsView);
				} else if (hideAppsView.repeatPassword == null) {
					hideAppsView.repeatPassword = hideAppsView.inputField.getText().toString();
					if (hideAppsView.newPassword.equals(hideAppsView.repeatPassword)) {
						hideAppsView.savedPassword = hideAppsView.newPassword;
						// Only a hash of the PIN is stored; the plain text stays in savedPassword
						// for this session.
						SettingsStore.savePassword(hideAppsView.launcher, ActivityQuery.hashPassword(hideAppsView.savedPassword));
						hideAppsView.post(hideAppsView.addFolderRunnable);
					} else {
						hideAppsView.enteredPassword = null;
						hideAppsView.newPassword = null;
						hideAppsView.repeatPassword = null;
						// A mismatch clears all three fields, so the change starts again from the
						// old-PIN step.
						HideAppsView.restartSetup(hideAppsView);
						HideAppsView.clearEntry(hideAppsView);
					}
				}
			} else {
				// Nothing is compared here; AddFolderIconRunnable checks the typed text against
				// savedPassword.
				hideAppsView.post(hideAppsView.addFolderRunnable);
			}
		} else if (hideAppsView.enteredPassword != null) {
			hideAppsView.confirmEntry = hideAppsView.inputField.getText().toString();
			if (hideAppsView.enteredPassword.equals(hideAppsView.confirmEntry)) {
				SettingsStore.savePassword(hideAppsView.launcher, ActivityQuery.hashPassword(hideAppsView.enteredPassword));
				hideAppsView.savedPassword = hideAppsView.enteredPassword;
				hideAppsView.post(hideAppsView.addFolderRunnable);
			} else {
				// enteredPassword is kept, so the next four digits are again checked against the
				// first entry.
				HideAppsView.clearEntry(hideAppsView);
			}
		} else {
			// First entry of a new PIN: it is stored, and the next four digits go to the branch
			// above.
			hideAppsView.enteredPassword = hideAppsView.inputField.getText().toString();
			HideAppsView.advanceSetup(hideAppsView);
		}
	}
}
