package com.galnovik.launcher;

final class FolderLayoutCallback implements DelayTimerListener {
    final FolderLayout layout;

    FolderLayoutCallback(FolderLayout folderLayout) {
        layout = folderLayout;
    }

    /**
     * A drag held outside the folder's apps area closes the folder, so the item can be dropped
     * on the workspace.
     */
    @Override
    public final void onTimeout() {
        layout.closeFolder();
    }

}
