/*
 * Opens a fixed forum address through a custom browser intent action in a new task, then calls
 * finish() so this activity does not stay open.
 */
package com.galnovik.forum.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belvodor.io.ActivityUtils;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = Uri.parse("http://forum.example");
		Intent intent = new Intent("geak.intent.action.BROWSER", uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityUtils.startActivity(this, intent);
		finish();
	}
}
