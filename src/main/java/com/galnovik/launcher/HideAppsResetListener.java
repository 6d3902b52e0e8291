package com.galnovik.launcher;

import android.view.animation.Animation;

final class HideAppsResetListener implements Animation.AnimationListener {
	final HideAppsView hideAppsView;

	HideAppsResetListener(final HideAppsView hideAppsView) {
		this.hideAppsView = hideAppsView;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {

		// Clears the typed digits and the first entry so the entry starts empty, then brings up the
		// keyboard.
		hideAppsView.editing = false;
		hideAppsView.inputField.setText(null);
		hideAppsView.enteredPassword = null;
		hideAppsView.showKeyboard();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
