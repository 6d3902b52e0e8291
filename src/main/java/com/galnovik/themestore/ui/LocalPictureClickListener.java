/*
 * Closes the full-screen preview activity when a local preview image is tapped.
 */
package com.galnovik.themestore.ui;

import android.view.View;

final class LocalPictureClickListener implements View.OnClickListener {
	final ThemePictureFullScreanViewActivity activity;

	LocalPictureClickListener(ThemePictureFullScreanViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
