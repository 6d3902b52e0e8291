/*
 * Parcelable factory for City: builds each instance through City's package-private parcel
 * constructor and allocates typed City arrays.
 */
package com.galnovik.weather.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CityCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new City(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new City[size];
	}
}
