/*
 * Listener for a folder-close animation. Unlike FolderCloseAnimatorListener, it leaves the
 * layout's alpha and the launcher's workspace state alone. It undims the wallpaper, turns off the
 * layout's drawing cache and finishes closing the folder.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderCloseAnimatorListener2 extends AnimatorListenerAdapter {
	final Launcher launcher;

	final Folder folder;

	final CellLayout layout;

	FolderCloseAnimatorListener2(final Launcher launcher, final Folder folder, final CellLayout layout) {

		this.launcher = launcher;
		this.folder = folder;
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {

		// Returns early when the workspace or drag layer is already null, so a late end callback
		// cannot touch released views.
		if (launcher.mWorkspace == null || launcher.mDragLayer == null) {
			return;
		}

		WallpaperBackground.getInstance(launcher.mLauncher).setDimmed(false);
		layout.setDrawingCacheEnabled(false);
		folder.finishClose();
		// Cleared after finishClose, in the same order as the other close listener.
		launcher.mWorkspace.setFolderOpened(false);
	}

	@Override
	public final void onAnimationStart(final Animator animation) {

		folder.showForDrag();
	}
}
