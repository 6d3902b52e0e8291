/*
 * Restarts widget host listening whenever it receives a broadcast; the intent is not read, so
 * every broadcast it is registered for has the same effect.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Apps on external storage came back: the widget host listens again so their widgets update.
 */
final class ExternalAppReceiver extends BroadcastReceiver {
	final Launcher launcher;

	private ExternalAppReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}

	ExternalAppReceiver(final Launcher launcher, final byte marker) {
		this(launcher);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		Launcher.startWidgetHostListening(launcher);
	}
}
