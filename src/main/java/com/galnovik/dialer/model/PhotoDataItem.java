/*
 * Wraps a photo row. Photo.PHOTO is DATA15, which ContactDataLoader reads as a blob, so getPhoto
 * returns those bytes; ContactData.getPhoto picks the first such row.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Photo;

/** The photo row (kind 7): the picture's encoded bytes. */
public class PhotoDataItem extends ContactItem {
    PhotoDataItem(ContentValues values) {
        super(7, values);
    }

    public byte[] getPhoto() {
        return values.getAsByteArray(Photo.PHOTO);
    }

    public void setPhoto(byte[] photo) {
        values.put(Photo.PHOTO, photo);
    }

    public byte[] getPhotoData() {
        return getPhoto();
    }
}
