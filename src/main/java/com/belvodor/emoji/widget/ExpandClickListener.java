/*
 * Forwards a click on the panel's action tab to the panel listener's send request, and does
 * nothing while no listener is set.
 */
package com.belvodor.emoji.widget;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	ExpandClickListener(MutilEmojiView emojiView) {
		this.view = emojiView;
	}
	final MutilEmojiView view;
	public final void onClick(View v) {
		if (view.panelListener != null) {
			view.panelListener.onSendRequested();
		}
	}
}
