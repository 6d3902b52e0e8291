/*
 * Parcelable creator that rebuilds AttachMessageItem objects from a parcel and makes typed arrays
 * of them for unparceling.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachMessageItemCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new AttachMessageItem(parcel);
	}

	public final Object[] newArray(int size) {
		return new AttachMessageItem[size];
	}
	AttachMessageItemCreator() {
	}
}
