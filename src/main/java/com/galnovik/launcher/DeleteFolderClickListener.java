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

		// Deletes the folder captured when the dialog was built, whichever button fired.
		launcher.confirmDeleteFolder(cellInfo);
	}
}
