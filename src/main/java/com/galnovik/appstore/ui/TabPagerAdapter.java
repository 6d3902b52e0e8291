/*
 * Serves fragments by index from a list shared with the caller, so the page count follows the
 * list's size; FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
 */
package com.galnovik.appstore.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	ArrayList fragments;

	public TabPagerAdapter(FragmentManager fragmentmanager,
			ArrayList arraylist) {
		super(fragmentmanager);
		fragments = arraylist;
	}

	public final int getCount() {
		return fragments.size();
	}

	public final Fragment getItem(int i) {
		return (Fragment) fragments.get(i);
	}
}
