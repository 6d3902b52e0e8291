/*
 * Routes photo picker results back into the contact editor fragment held by PhotoPickerHelper.
 */
package com.galnovik.dialer.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import com.galnovik.dialer.util.ContactPhotoUtils;

import java.io.FileNotFoundException;

/**
 * Callback implementation when a photo from {@link ContactPhotoPicker} is selected
 */

final class ContactEditorPhotoCallback extends PhotoCallback {
	private final PhotoPickerHelper owner;

	ContactEditorPhotoCallback(PhotoPickerHelper owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		ContactEditorFragment.cancelPhotoPick(owner.fragment);
	}

	@Override
	public void onPhotoSelected(Uri uri) throws FileNotFoundException {
		// Stored before decoding, so the uri is kept even when decodeBitmap throws
		// FileNotFoundException and no bitmap is set.
		owner.fragment.savedPhotoUri = uri;

		Bitmap bitmap = ContactPhotoUtils.decodeBitmap(owner.context, uri);
		ContactEditorFragment.setPhotoBitmap(owner.fragment, bitmap);
	}

	@Override
	public Uri getDefaultUri() {
		// Returns the uri that PhotoPickerHelper.launchForResult stored when the picker was
		// started.
		return owner.fragment.photoFileUri;
	}
}
