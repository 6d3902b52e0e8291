/*
 * For every broadcast it receives except screen off, passes the calendar package name to
 * ComponentLauncher.launchPackage; which broadcasts arrive depends on how the receiver is
 * registered.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The calendar icon shows the date, so it is drawn again whenever the date may have changed.
 */
final class TimeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Screen off cannot change the date; screen on catches a date change while it was off.
		if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			ComponentLauncher.launchPackage("com.android.calendar");
		}
	}
}
