/*
 * Opens the downloads screen through a custom implicit intent action; if no installed activity
 * handles it, startActivity throws ActivityNotFoundException.
 */
package com.galnovik.appstore.ui;

import android.content.Intent;
import android.view.View;

final class MyAppDownloadClickListener implements android.view.View.OnClickListener {
	final MyAppFragment fragment;

	MyAppDownloadClickListener(MyAppFragment myappfragment) {
		super();
		fragment = myappfragment;
	}

	public final void onClick(View view) {
		Intent intent = new Intent("geak.intent.action.DOWNLOADS_MAIN");
		fragment.startActivity(intent);
	}
}
