package com.galnovik.message.ui;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

/**
 * A conversation: MessageListFragment with the extra "args" as its arguments (the thread as
 * "item"; none for a new message).
 */
public class ComposeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null && getIntent().getStringExtra("fragment") == null) {
			showFragment(MessageListFragment.class.getName(), getIntent().getBundleExtra("args"), false);
		}
	}
}
