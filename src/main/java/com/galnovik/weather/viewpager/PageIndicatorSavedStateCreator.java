package com.galnovik.weather.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PageIndicatorSavedState from a Parcel; fields must be read in the order SavedState
 * writes them.
 */
final class PageIndicatorSavedStateCreator implements Parcelable.Creator<PageIndicatorSavedState> {
    @Override
    public final PageIndicatorSavedState createFromParcel(final Parcel parcel) {
        return new PageIndicatorSavedState(parcel, (byte) 0);
    }

    @Override
    public final PageIndicatorSavedState[] newArray(final int n) {
        return new PageIndicatorSavedState[n];
    }
}
