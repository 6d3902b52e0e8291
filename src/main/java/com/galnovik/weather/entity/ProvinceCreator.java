/*
 * Parcelable factory for Province: creates instances through its package-private parcel
 * constructor and returns typed Province arrays from newArray.
 */
package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProvinceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new Province(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Province[size];
	}
}
