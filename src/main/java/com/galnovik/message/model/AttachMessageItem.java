/*
 * Carries one Intent through a Parcel; the Parcel constructor reads back exactly the single
 * Parcelable that writeToParcel writes.
 */
package com.galnovik.message.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an attachment plugin hands back (its result's "item" extra): the intent the compose screen
 * starts next.
 */
public class AttachMessageItem implements Parcelable {
	public Intent intent;

	public AttachMessageItem() {
	}

	public AttachMessageItem(Parcel parcel) {
		// Intent's class loader is passed so the Parcel can rebuild the Intent; a null intent that
		// was written is read back as null.
		intent = parcel.readParcelable(Intent.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(intent, flags);
	}

	@Override
	public String toString() {
		return "AttachMessageItem intent:" + intent;
	}

	public static final Creator CREATOR = new AttachMessageItemCreator();
}
