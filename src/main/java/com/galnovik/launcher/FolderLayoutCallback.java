package com.galnovik.launcher;

final class FolderLayoutCallback implements OnFolderChangedListener {
    final FolderLayout layout;

    FolderLayoutCallback(FolderLayout folderLayout) {
        layout = folderLayout;
    }

    /**
     * Any folder change triggers a full relayout.
     */
    @Override
    public final void onFolderChanged() {
        layout.closeFolder();
    }

}
