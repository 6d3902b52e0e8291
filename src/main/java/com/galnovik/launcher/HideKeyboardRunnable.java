/*
 * Runnable that resets the workspace scroll and may clear its search filter. It also closes any
 * open folder and hides the soft keyboard. If the workspace has already been released, it does
 * nothing.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {
	final Launcher launcher;
	final boolean clearSearch;

	HideKeyboardRunnable(final Launcher launcher, final boolean clearSearch) {
		this.launcher = launcher;
		this.clearSearch = clearSearch;
	}

	@Override
	public final void run() {
		if (launcher.mWorkspace == null) {
			return;
		}

		launcher.mWorkspace.resetScroll();

		if (clearSearch) {

			// The filter is left alone while a touch is active or a folder is open, so neither is
			// disturbed.
			if (!launcher.mWorkspace.isTouchActive() && launcher.mWorkspace.getOpenFolder() == null) {
				launcher.mWorkspace.clearSearchFilter();
			}

		}
		launcher.closeFolderIfOpen();
	
		// peekDecorView does not create the decor view; it returns null if the window has none
		// yet.
		final View view = launcher.getWindow().peekDecorView();
		// hideSoftInputFromWindow needs a window token, and a view that is not attached has none,
		// so the call is skipped.
		if (view != null && view.getWindowToken() != null) {
			final InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
