/*
 * Receives the outcome of a ContactPhotoPicker flow: the cropped photo URI, a fallback URI for
 * results that carry no data, and onCancel, which does nothing unless it is overridden.
 */
package com.galnovik.dialer.contact;

import android.net.Uri;

import java.io.FileNotFoundException;

public abstract class PhotoCallback {

    final ContactPhotoPicker owner;

    public PhotoCallback(ContactPhotoPicker picker) {
        super();
        owner = picker;
    }

    public void onCancel() {
    }

    public abstract void onPhotoSelected(Uri name) throws FileNotFoundException;

    public abstract Uri getDefaultUri();
}
