/*
 * Rebuilds MmsPartItem objects through their Parcel constructor and makes typed MmsPartItem arrays
 * for unparceling.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MmsPartItemCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new MmsPartItem(parcel);
	}

	public final Object[] newArray(int size) {
		return new MmsPartItem[size];
	}

	MmsPartItemCreator() {
	}
}
