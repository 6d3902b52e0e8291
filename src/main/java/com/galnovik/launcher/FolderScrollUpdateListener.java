/*
 * Animator update listener that moves a folder's page along with the animated value and sets the
 * wallpaper alpha to the same value. The page index is read once, when the listener is built.
 */
package com.galnovik.launcher;

import android.animation.ValueAnimator;

final class FolderScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final Launcher launcher;

	final Folder folder;

	FolderLayout currentPageView;

	int currentPage;

	FolderScrollUpdateListener(final Launcher launcher, final Folder folder) {

		this.launcher = launcher;
		this.folder = folder;
		currentPageView = folder.getPageLayout();
		// Captured once at construction, so every frame offsets the page that was showing when the
		// animation began, even if the folder's current page changes meanwhile.
		currentPage = currentPageView.getCurrentPage();
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {

		final float value = (Float) animation.getAnimatedValue();
		// The launcher's target rectangle and scale ratio are read on every frame, so changes to
		// them show up while the animation is running.
		folder.applyScrollOffset(value, currentPage, launcher.mFolderTargetRect, launcher.mFolderScaleRatio);
		WallpaperBackground.getInstance(launcher.mLauncher).setAlpha(value);
	}
}
