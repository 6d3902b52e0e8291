/*
 * Closes the full-screen preview activity when an online preview image is tapped.
 */
package com.galnovik.themestore.ui;

import android.view.View;

final class OnlinePictureClickListener implements View.OnClickListener {
	final ThemePictureFullScreanViewActivity activity;

	OnlinePictureClickListener(ThemePictureFullScreanViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
