/*
 * Parcelable creator that rebuilds GeakWidgetProviderInfo objects from a Parcel and makes typed
 * arrays for them.
 */
package com.galnovik.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class GeakWidgetProviderInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel input) {
		// Reading is left to the Parcel constructor.
		return new GeakWidgetProviderInfo(input);
	}

	@Override
	public final Object[] newArray(final int size) {
		// Makes an array of the right type, with every slot null.
		return new GeakWidgetProviderInfo[size];
	}
}
