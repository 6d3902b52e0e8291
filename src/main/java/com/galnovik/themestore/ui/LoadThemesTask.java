/*
 * Loads the local theme list off the main thread. doInBackground runs fragment.scanThemes on a
 * worker thread. onPostExecute then runs on the UI thread, gives fragment.themes to the grid
 * adapter, refreshes the grid and calls onThemesLoaded.
 */
package com.galnovik.themestore.ui;

import android.os.AsyncTask;

final class LoadThemesTask extends AsyncTask {
	final LocalThemeFragment fragment;

	LoadThemesTask(LocalThemeFragment fragment) {
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object[] params) {
		fragment.scanThemes();
		// Always true, so onPostExecute updates the grid every time scanThemes returns.
		return true;
	}

	protected final void onPostExecute(Object result) {
		Boolean loaded = (Boolean) result;
		super.onPostExecute(loaded);
		if (loaded) {
			fragment.gridAdapter.setThemes(fragment.themes);
			fragment.gridAdapter.notifyDataSetChanged();
			fragment.onThemesLoaded();
		}
	}
}
