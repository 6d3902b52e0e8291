/*
 * Rebuilds MmsItem objects through their Parcel constructor and makes typed MmsItem arrays for
 * unparceling.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MmsItemCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new MmsItem(parcel);
	}

	public final Object[] newArray(int size) {
		return new MmsItem[size];
	}

	MmsItemCreator() {
	}
}
