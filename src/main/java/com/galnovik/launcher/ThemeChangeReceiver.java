package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.galnovik.icons.IconLoader;
import com.galnovik.launcher.settings.SettingsStore;

/**
 * Broadcast receiver for theme changes. It deletes custom icons, stores the new theme path in
 * preferences and kills the launcher process, so the next start uses the new theme.
 */
final class ThemeChangeReceiver extends BroadcastReceiver {
	final Launcher launcher;

	private ThemeChangeReceiver(final Launcher launcher) {
		this.launcher = launcher;
	}

	ThemeChangeReceiver(final Launcher launcher, final byte marker) {
		this(launcher);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		IconLoader.deleteCustomIcons();
		// If the extra is missing, null is stored as the path.
		final String path = intent.getStringExtra("new_theme_path");
		final SharedPreferences pref = SettingsStore.getPreferences((Context) launcher.mLauncher);
		// commit writes synchronously; apply might not finish before the process is killed on the
		// next line.
		pref.edit().putString("theme_path", path).commit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
