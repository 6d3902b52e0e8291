/*
 * Click handler that finishes the full-screen picture activity it was created with.
 */
package com.galnovik.appstore.ui;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
    final AppPictureFullScreanViewActivity activity;

    CloseClickListener(AppPictureFullScreanViewActivity appPictureFullScreanViewActivity) {
        super();
        activity = appPictureFullScreanViewActivity;
    }

	@Override
	public final void onClick(View v) {
		// finish() closes the activity.
		activity.finish();

	}
	
}
