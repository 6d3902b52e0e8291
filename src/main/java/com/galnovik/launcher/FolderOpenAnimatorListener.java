/*
 * Listener for a folder-open animation. When the animation starts, it prepares the folder and dims
 * the wallpaper; when it ends, the folder is set to its open state.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderOpenAnimatorListener extends AnimatorListenerAdapter {
	final Launcher launcher;
	final Folder folder;

	FolderOpenAnimatorListener(final Launcher launcher, final Folder folder) {

		this.launcher = launcher;
		this.folder = folder;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {

		// Runs only on end, so the folder is marked open only after the animation is over.
		folder.setOpenState();
	}

	@Override
	public final void onAnimationStart(final Animator animation) {

		folder.prepareClose();
		// The wallpaper is dimmed as the animation starts, so it is already dim while the folder
		// grows.
		WallpaperBackground.getInstance(launcher.mLauncher).setDimmed(true);
	}
}
