/*
 * Hosts PersonalHomeFragment, opening it once when the activity is created.
 */
package com.galnovik.account.ui;

import android.os.Bundle;

import belvodor.app.FragmentActivity;

public class PersonalHomeNew extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openFragment(PersonalHomeFragment.class.getName(), null, false);
	}
}
