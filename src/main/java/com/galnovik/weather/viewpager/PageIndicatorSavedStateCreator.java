package com.galnovik.weather.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PageIndicator.SavedState from a Parcel; fields must be read in the order SavedState
 * writes them.
 */
final class PageIndicatorSavedStateCreator implements Parcelable.Creator<PageIndicator.SavedState> {
    @Override
    public final PageIndicator.SavedState createFromParcel(final Parcel parcel) {
        return new PageIndicator.SavedState(parcel, (byte) 0);
    }

    @Override
    public final PageIndicator.SavedState[] newArray(final int n) {
        return new PageIndicator.SavedState[n];
    }
}
