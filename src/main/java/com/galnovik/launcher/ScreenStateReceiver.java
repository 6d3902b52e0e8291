/*
 * Broadcast receiver that reacts to screen-off and user-present broadcasts. Screen off goes to the
 * drag layer, and user present plays a short pulse on the workspace icons. Other actions are
 * ignored.
 */
package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final Launcher launcher;
	
	private ScreenStateReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}

	ScreenStateReceiver(final Launcher launcher, final byte marker) {
		this(launcher);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
			
		final String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				
			launcher.mDragLayer.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				
			// Icons scale from 1.0 up to 1.05 and back to 1.0, so they finish at their normal
			// size.
			AnimatorHelper.pulseWorkspaceIcons(launcher,
							new float[] {1.0f, 1.05f, 1.0f});
		}
	}
}
