package com.galnovik.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public final class InstallShortcutReceiver extends BroadcastReceiver {
	private Launcher launcher;

	public InstallShortcutReceiver() {
	}

	// The Launcher that registers it; a host may hand the receiver its base context instead.
	InstallShortcutReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onReceive(final Context context, final Intent data) {
		final String action = data.getAction();

		// Any other action is ignored.
		if (!"com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
			return;
		}

		boolean allow = false;
		// A missing target intent is rejected; a blocked target is rejected with a toast.
		final Intent targetIntent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
		if (targetIntent != null) {
			if (LauncherModel.isBlockedShortcut(targetIntent)) {
				Toast.makeText(context, StringIds.shortcutBlocked, Toast.LENGTH_SHORT).show();
				allow = false;
			} else {
				final String targetAction = targetIntent.getAction();
				final String from = data.getStringExtra("from");
				// Only two fixed target actions, or a matching "from" extra (case-insensitive),
				// are accepted; everything else is dropped silently.
				if ("com.baidu.baidumaps.action.entry".equalsIgnoreCase(targetAction)
						|| "com.tencent.mm.action.bizshortcut".equalsIgnoreCase(targetAction)
						|| "Geak".equalsIgnoreCase(from)) {
					allow = true;
				} else {
					allow = false;
				}
			}
		} else {
			allow = false;
		}
		if (allow) {
			// Without a Launcher of its own, the context must be the Launcher: it is cast to one.
			final Object shortcut = LauncherModel.createShortcutItem(context, data);
			(launcher != null ? launcher : (Launcher) context).addItemFromDrop(shortcut);
		}
	}
}
