/*
 * Handles the photo-source dialog. Item 0 starts the camera and item 1 the gallery, both writing
 * to captureUri, while item 2 calls the callback's onCancel. If no app can handle the camera or
 * gallery intent, the error is logged and the click ends.
 */
package com.galnovik.dialer.contact;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.util.Log;

final class PhotoSourceClickListener implements DialogInterface.OnClickListener {

    final ContactPhotoPicker outer;
    final PhotoCallback callback;

    PhotoSourceClickListener(ContactPhotoPicker picker, PhotoCallback callback) {
        super();
        this.outer = picker;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        // New temp URIs are made on every click, including item 2. The camera and gallery read
        // captureUri from the callback's owner, so they use these URIs only when that owner is
        // this same picker.
        ContactPhotoPicker.createTempUris(outer);

        if (which == 0) {
            PhotoCallback photoCallback = this.callback;
            try {
                ContactPhotoPicker.startCamera(photoCallback.owner,
                        photoCallback.owner.captureUri);
            } catch (ActivityNotFoundException e) {
                Log.e(ContactPhotoPicker.TAG, e.toString());
            }
        } else if (which == 1) {
            PhotoCallback photoCallback = this.callback;
            try {
                ContactPhotoPicker.startGallery(photoCallback.owner,
                        photoCallback.owner.captureUri);
            } catch (ActivityNotFoundException e) {
                Log.e(ContactPhotoPicker.TAG, e.toString());
            }
        } else if (which == 2) {
            callback.onCancel();
        }
    }
}
