/*
 * Plain fields filled off the UI thread and read on it, plus the fragment the snapshot belongs to.
 */
package com.galnovik.filemanager.ui;

import com.galnovik.filemanager.StorageVolume;

/** The card's state, taken off the UI thread for UpdateTask to show. */
final class FragmentSnapshot {
    final FileCategoryFragment fragment;
    boolean sdCardReady;
    StorageVolume sdCardInfo;

    FragmentSnapshot(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }
}
