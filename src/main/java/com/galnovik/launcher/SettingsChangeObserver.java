/*
 * Content observer that reloads the launcher's settings each time observed content changes.
 */
package com.galnovik.launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsChangeObserver extends ContentObserver {
	final Launcher launcher;

	public SettingsChangeObserver(final Launcher launcher) {
		// A Handler made with no arguments uses the current thread's Looper, so onChange runs on
		// the thread that built this observer, and that thread must have a Looper.
		super(new Handler());
		this.launcher = launcher;
	}

	@Override
	public final void onChange(final boolean selfChange) {

		Launcher.reloadSettings(launcher);
	}
}
