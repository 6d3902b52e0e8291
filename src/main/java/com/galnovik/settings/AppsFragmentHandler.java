/*
 * Listens for message 100005, which carries an Intent, and opens the applications list when that
 * intent's data URI has the host "588". It starts a new-task FragmentActivity from the application
 * context and names ApplicationsFragment in the "fragment" extra.
 */
package com.galnovik.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import belvodor.app.FragmentActivity;

import com.android.settings.applications.ApplicationsFragment;
import com.belvodor.common.Logger;
import com.belvodor.core.AppContext;
import com.belvodor.core.MessageHandler;
import com.belvodor.io.ActivityUtils;

public final class AppsFragmentHandler extends MessageHandler {

	public AppsFragmentHandler() {
		addMessage(100005);
	}

	@Override
	public final void handleServiceMessage(Message msg) {
		final int what = msg.what;
		Logger.log("handleServiceMessage what:" + what);

		if (what == 100005) {
			Intent intent = (Intent) msg.obj;
			// An intent with no data yields a null host, which fails the check without throwing.
			String host = intent.getData() != null ? intent.getData().getHost() : null;
			if ("588".equals(host)) {
				Context context = AppContext.getContext();
				Intent appsIntent = new Intent(context, FragmentActivity.class);
				appsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appsIntent.putExtra("fragment", ApplicationsFragment.class.getName());
				
				ActivityUtils.startActivity(context, appsIntent);
			}
		}
	}
}
