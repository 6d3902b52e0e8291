/*
 * Runnable that refreshes the workspace pages, but only if the workspace still exists.
 */
package com.galnovik.launcher;

final class LauncherUpdateRunnable implements Runnable {
	final Launcher launcher;

	LauncherUpdateRunnable(final Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		// Guards against running after the launcher has released its workspace.
		if (launcher.mWorkspace != null) {
			launcher.mWorkspace.refreshPages();
		}
	}
}
