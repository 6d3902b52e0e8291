/*
 * Builds the argument Bundle for the conversation screen once, on first creation, and hands it to
 * showFragment. An explicit "args" bundle is used as it is; only without one is the intent's data
 * uri read.
 */
package com.galnovik.message.ui;

import android.net.Uri;
import android.os.Bundle;

import belvodor.app.FragmentActivity;

/**
 * A conversation: MessageListFragment with the extra "args" as its arguments (the thread as
 * "item"; an empty Bundle for a new message). A SENDTO smsto: intent composes a new message to its number.
 */
public class ComposeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when state is being restored or when a "fragment" extra names another screen.
		if (savedInstanceState == null && getIntent().getStringExtra("fragment") == null) {
			Bundle args = getIntent().getBundleExtra("args");
			Uri data = getIntent().getData();
			if (args == null) {
				args = new Bundle();
				if (data != null) {
					// For smsto:5551234 the scheme-specific part is "5551234", which becomes the
					// "address" argument.
					args.putString("address", data.getSchemeSpecificPart());
				}
			}
			showFragment(MessageListFragment.class.getName(), args, false);
		}
	}
}
