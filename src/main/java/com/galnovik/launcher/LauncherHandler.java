/*
 * Handler that carries out launcher messages by their code: badge counts, clearing data, reloading
 * one icon, reloading theme icons and refreshing the wallpaper. The list of accepted codes goes to
 * the ListenerHandler superclass. Any code not listed is ignored.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.Message;
import com.belvodor.core.ListenerHandler;
import com.galnovik.icons.IconLoader;
import com.galnovik.launcher.settings.SettingsStore;

final class LauncherHandler extends ListenerHandler {
	final Launcher launcher;
	
	LauncherHandler(final Launcher launcher, final int[] acceptedMessages) {
		
        super(acceptedMessages);
        this.launcher = launcher;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 101001:
			// The count comes from arg1 and the component from obj. A message with no component is
			// dropped.
			final int count = msg.arg1;
			final ComponentName componentName = (ComponentName) msg.obj;

			if (componentName != null) {
				launcher.mWorkspace.updateBadgeCount(componentName, count);
			}
			break;

		case 101003:
			// Clear data: drop the database, record the startup mode and restart the process
			launcher.deleteDatabase(LauncherDatabaseHelper.getDatabaseFileName());
			// The startup mode is written before the process is killed, so it is already stored
			// when the next start reads it.
			SettingsStore.setStartupMode(launcher.mLauncher, 3);
			// The process ends here, so the break after it is not reached.
			android.os.Process.killProcess(android.os.Process.myPid());
			break;

		case 101004:
			final ComponentName cn = (ComponentName) msg.obj;
			if (cn != null) {
				// The icon is loaded again for this one component, and the workspace is left
				// unchanged if no icon comes back.
				final Drawable icon = IconLoader.getAppIcon(cn, false, true);
				if (icon != null) {
					launcher.mWorkspace.updateIcon(cn, icon);
				}
			}
			break;

		case 101010:
			final Object object = msg.obj;
			// A ComponentName reloads just that icon; any other obj, including null, reloads every
			// themed icon.
			if (object instanceof ComponentName) {
				launcher.mThemeHelper.reloadIcon((ComponentName) object);
			} else {
				launcher.mThemeHelper.reloadAll();
			}
			break;

		case 107001:
			// The wallpaper changed (WallpaperUpdateReceiver): the next open folder shows it blurred.
			WallpaperBackground.getInstance(launcher).refresh();
			break;

		default:
			break;
		}
	}
}
