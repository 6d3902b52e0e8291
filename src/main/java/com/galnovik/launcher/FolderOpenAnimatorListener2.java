package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderOpenAnimatorListener2 extends AnimatorListenerAdapter {
	final Launcher launcher;

	final Folder folder;

	FolderOpenAnimatorListener2(final Launcher launcher, final Folder folder) {

		this.launcher = launcher;
		this.folder = folder;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {

		folder.setOpenState();
	}

	@Override
	public final void onAnimationStart(final Animator animation) {

		// Same steps as FolderOpenAnimatorListener: prepare and dim at start, open state at end.
		folder.prepareClose();
		WallpaperBackground.getInstance(launcher.mLauncher).setDimmed(true);
	}
}
