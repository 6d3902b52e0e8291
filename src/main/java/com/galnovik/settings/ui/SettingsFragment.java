/*
 * Shows the main settings list: after the base onCreate it inflates XML_MAIN into preferences,
 * then sets up the action bar.
 */
package com.galnovik.settings.ui;

import android.os.Bundle;

import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.settings.SettingsXmlRes;

/** The settings screens, one entry each: About device, system update, account, About. */
public class SettingsFragment extends PSPreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(SettingsXmlRes.XML_MAIN);
		setupActionBar();
	}
}
