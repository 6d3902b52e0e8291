/*
 * Broadcast receiver that starts the calendar application by package name whenever it receives any
 * broadcast. It keeps the Launcher that created it, but the launch goes through ComponentLauncher
 * and does not read that reference.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CalendarRefreshReceiver extends BroadcastReceiver {
	final Launcher launcher;

	private CalendarRefreshReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}

	CalendarRefreshReceiver(final Launcher launcher, final byte marker) {
		this(launcher);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		// The intent and its action are not checked; every broadcast this receiver is registered
		// for opens the calendar.
		ComponentLauncher.launchPackage("com.android.calendar");
	}
}
