/*
 * Opens the settings list: when the launching intent names no fragment, onCreate sets the fragment
 * extra to SettingsFragment before the base onCreate runs, and an intent that already names one
 * keeps it.
 */
package com.galnovik.settings.ui;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

/**
 * The settings app's main screen (launcher shortcut, geak.intent.action.SETTINGS_MAIN): the list
 * of settings screens, SettingsFragment.
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("fragment") == null) {
			getIntent().putExtra("fragment", SettingsFragment.class.getName());
		}
		super.onCreate(savedInstanceState);
	}
}
