/*
 * Rebuilds MessageItem objects through their Parcel constructor and makes typed MessageItem arrays
 * for unparceling.
 */
package com.galnovik.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageItemCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new MessageItem(parcel);
	}

	public final Object[] newArray(int size) {
		return new MessageItem[size];
	}

	MessageItemCreator() {
	}
}
