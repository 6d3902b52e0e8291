/*
 * Text watcher for the PIN field. It fills one dot image for each typed character, up to four. At
 * four characters it schedules the PIN check.
 */
package com.galnovik.launcher;

import android.text.Editable;
import android.text.TextWatcher;

final class PinTextWatcher implements TextWatcher {
	final HideAppsView hideAppsView;

	PinTextWatcher(final HideAppsView hideAppsView) {
		this.hideAppsView = hideAppsView;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Lengths above four match no case, so the dots stay as they were.
		switch (s.length()) {
		case 0:
			// Setting a null bitmap clears a dot; setting the resource fills it.
			hideAppsView.dot1.setImageBitmap(null);
			hideAppsView.dot2.setImageBitmap(null);
			hideAppsView.dot3.setImageBitmap(null);
			hideAppsView.dot4.setImageBitmap(null);
			break;
		case 1:
			hideAppsView.dot1.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot2.setImageBitmap(null);
			hideAppsView.dot3.setImageBitmap(null);
			hideAppsView.dot4.setImageBitmap(null);
			break;
		case 2:
			hideAppsView.dot1.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot2.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot3.setImageBitmap(null);
			hideAppsView.dot4.setImageBitmap(null);
			break;
		case 3:
			hideAppsView.dot1.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot2.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot3.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot4.setImageBitmap(null);
			break;
		case 4:
			hideAppsView.dot1.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot2.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot3.setImageResource(DrawableIds.pinDot);
			hideAppsView.dot4.setImageResource(DrawableIds.pinDot);
			break;
		}

		if (hideAppsView.inputField.length() == 4) {
			// The 100 ms delay lets the fourth dot appear before the check clears or leaves the
			// field. The check runs when length is exactly 4.
			hideAppsView.postDelayed(hideAppsView.pinCheckRunnable, 100L);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
