/*
 * Click listener for the storage chart: a tap on it asks the hosting ContainerActivity to switch
 * to the file view tab, and it holds the page only to reach that activity.
 */
package com.galnovik.filemanager.ui;

import android.view.View;

import com.galnovik.filemanager.FileUtils;

/** A tap on the storage chart opens the card's files in the file view tab. */
final class MyViewClickListener implements View.OnClickListener {
    final FileCategoryFragment fragment;

    MyViewClickListener(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ContainerActivity) fragment.getActivity()).switchToTab(FileUtils.FILE_VIEW_TAB);
    }
}
