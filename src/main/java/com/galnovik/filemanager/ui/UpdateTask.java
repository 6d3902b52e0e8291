/*
 * Two-phase update of the category page. doInBackground builds a snapshot off the UI thread.
 * onPostExecute then, on the UI thread, writes each category's count and size from the data
 * manager and sets the chart from the card's used percent.
 */
package com.galnovik.filemanager.ui;

import android.os.AsyncTask;

import com.galnovik.filemanager.CategoryDataManager;
import com.galnovik.filemanager.FileCategory;

/**
 * Counts the categories off the UI thread, then shows each one's count and size and the card's
 * used part on the chart.
 */
final class UpdateTask extends AsyncTask {
    final FileCategoryFragment fragment;

    UpdateTask(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the snapshot is built here; the counts and sizes are read later from
        // fragment.dataManager, which the snapshot step is expected to have filled.
        return fragment.createSnapshot();
    }

    @Override
    protected void onPostExecute(Object result) {
        FragmentSnapshot snapshot = (FragmentSnapshot) result;
        // Stops when the card is not ready or the page's view is gone, so nothing is written into
        // a destroyed layout.
        if (!snapshot.sdCardReady || fragment.rootView == null) {
            return;
        }
        for (FileCategory category : CategoryDataManager.CATEGORIES) {
            FileCategoryFragment.setCategoryCount(fragment, category, fragment.dataManager.getCount(category));
            FileCategoryFragment.setCategorySize(fragment, category, fragment.dataManager.getSize(category));
        }
        // Hands over the used percent; the chart itself takes degrees, so the page's setter is
        // where any scaling happens.
        FileCategoryFragment.setDigitalView(fragment, snapshot.sdCardInfo.usedPercent());
    }
}
