/*
 * Runnable that calls the page's updateUi, to be posted to the UI thread after a file change.
 */
package com.galnovik.filemanager.ui;

/** Updates the category page on the UI thread after the files changed. */
final class UiUpdateRunnable implements Runnable {
    final FileCategoryFragment fragment;

    UiUpdateRunnable(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateUi();
    }
}
