package com.galnovik.launcher;

import android.content.DialogInterface;

final class DeleteFolderClickListener implements DialogInterface.OnClickListener {
	final Launcher launcher;

	final FolderInfo cellInfo;

	DeleteFolderClickListener(final Launcher launcher, final FolderInfo cellInfo) {

		this.launcher = launcher;
		this.cellInfo = cellInfo;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		// The confirm button: the folder's apps go onto the pages and the folder is deleted.
		Launcher.addFolderItemsToWorkspace(launcher, cellInfo);
	}
}
