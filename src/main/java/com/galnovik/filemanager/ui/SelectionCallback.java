/*
 * Relays selection events to the category page: a starting selection opens the action menu, every
 * change redraws the list, and the end of a selection redraws it and then asks for a refresh.
 */
package com.galnovik.filemanager.ui;

/**
 * Tells the category page of a selection: when it starts the action menu shows, each change
 * redraws the checks, and when it ends the checks go.
 */
public final class SelectionCallback {
    final FileCategoryFragment fragment;

    public SelectionCallback(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelectionStarted() {
        fragment.showActionMenu();
    }

    public void onSelectionChanged(int count) {
        // The count goes unused; the adapter redraws every row so that each check mark matches the
        // current selection.
        fragment.adapter.notifyDataSetChanged();
    }

    public void onSelectionFinished() {
        fragment.adapter.notifyDataSetChanged();
        // Redraws first so the checks are cleared at once, then asks for a refresh of the data.
        fragment.requestRefresh();
    }
}
