/*
 * Listener for a folder-close animation that restores the workspace when the animation finishes.
 * At the start it puts the folder into its drag display. At the end it undims the wallpaper,
 * resets the layout, restores the launcher's workspace state and finishes closing the folder.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderCloseAnimatorListener extends AnimatorListenerAdapter {
	final Launcher launcher;

	final Folder folder;

	final CellLayout layout;

	FolderCloseAnimatorListener(final Launcher launcher, final Folder folder, final CellLayout layout) {

		this.launcher = launcher;
		this.folder = folder;
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {

		// If the launcher's views have already been released, nothing is restored, so these calls
		// never reach a null workspace.
		if (launcher.mWorkspace == null || launcher.mDragLayer == null) {
			return;
		}
		WallpaperBackground.getInstance(launcher.mLauncher).setDimmed(false);
		// The layout's alpha is reset to full here because the animation may have faded it.
		layout.setAlpha(1.0f);
		layout.setDrawingCacheEnabled(false);
		Launcher.restoreWorkspaceState(launcher);
		folder.finishClose();
		// The workspace's open-folder flag is cleared last, after the folder has finished closing.
		launcher.mWorkspace.setFolderOpened(false);
	}

	@Override
	public final void onAnimationStart(final Animator animation) {

		folder.showForDrag();
	}
}
