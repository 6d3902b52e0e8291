/*
 * An activity that only runs the base FragmentActivity onCreate and adds no content or fragment of
 * its own.
 */
package com.galnovik.message.ui;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

public class WordListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	
}
