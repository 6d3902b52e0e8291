/*
 * Handles a tap in the avatar source dialog by starting an activity for a result on behalf of the
 * fragment, so the result returns to the fragment's onActivityResult. The camera writes into the
 * fragment's imageUri, which is read at the moment of the tap and so must already be set.
 */
package com.galnovik.account.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The avatar source chooser: item 0 takes a photo into the fragment's imageUri (request 1), item
 * 1 picks an image from the gallery (request 2); onActivityResult then crops either.
 */
final class CropChooserListener implements DialogInterface.OnClickListener {
	final PersonalInfoFragment fragment;

	CropChooserListener(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, this.fragment.imageUri);
			this.fragment.startActivityForResult(intent, 1);
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			this.fragment.startActivityForResult(intent, 2);
		}
		// The dialog is dismissed for every item, so an index other than 0 or 1 only closes it.
		dialog.dismiss();
	}
}
