/*
 * Dialog click listener that clears the stored activity queries, whichever button was pressed.
 */
package com.galnovik.launcher;

import android.content.DialogInterface;
import com.galnovik.launcher.util.ActivityQuery;

final class LauncherDialogClickListener implements DialogInterface.OnClickListener {
	final Launcher launcher;

	LauncherDialogClickListener(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog and the button index are ignored; the queries are cleared for any click.
		ActivityQuery.clearQueries(launcher.mLauncher);
	}
}
