/*
 * Click handler for the Cancel button of the restore-default-theme dialog built in
 * LocalThemeItemClickListener; onClick does nothing, so the stored theme stays unchanged.
 */
package com.galnovik.themestore.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final LocalThemeItemClickListener parent;

	CancelDialogListener(LocalThemeItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
