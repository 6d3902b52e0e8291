/*
 * Routes a tab click to the panel: the tab's Integer tag is taken as the page type passed to
 * showPage.
 */
package com.belvodor.emoji.widget;

import android.view.View;

import com.belvodor.log.Logger;

final class TabClickListener implements View.OnClickListener {
	TabClickListener(MutilEmojiView emojiView) {
		this.view = emojiView;
	}
	final MutilEmojiView view;
	public final void onClick(View v) {
		int pos = ((Integer)v.getTag()).intValue();
		Logger.debug("onClick pos:" + pos);
		view.showPage(pos);
	}
}
