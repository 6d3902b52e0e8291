/*
 * Rebuilds ThreadItem objects through their Parcel constructor and makes typed ThreadItem arrays
 * for unparceling.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThreadItemCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new ThreadItem(parcel);
	}

	public final Object[] newArray(int size) {
		return new ThreadItem[size];
	}
	
	ThreadItemCreator() {
	}
}
