/*
 * Routes clicks on PopupActivity's send, close and open buttons by comparing the view with each
 * field; clicks from any other view are ignored.
 */
package com.galnovik.message.ui;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
	final PopupActivity activity;
	
	PopupClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.sendButton) {
			PopupActivity.access$5600(activity);
		} else if (v == activity.closeButton) {
			PopupActivity.access$6500(activity);
		} else if (v == activity.openButton) {
			activity.openConversation();
		}
	}
}
