/*
 * Broadcast receiver that closes the launcher's window panels on every broadcast it receives.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver extends BroadcastReceiver {
	final Launcher launcher;
	
	private ScreenOffReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}

	ScreenOffReceiver(final Launcher launcher, final byte marker) {
		this(launcher);
	}
		
	@Override
	public final void onReceive(final Context context, final Intent intent) {
			
		// The action is not checked, so which broadcasts close the panels depends only on how the
		// receiver is registered.
		launcher.closeWindowPanels();
	}
}
