/*
 * Parcelable creator that rebuilds PagedView.SavedState from a Parcel and allocates arrays of it
 * for the framework's state restore.
 */
package com.galnovik.weather.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

final class PagedViewSavedStateCreator implements Parcelable.Creator<PagedView.SavedState> {
    @Override
    public final PagedView.SavedState createFromParcel(final Parcel parcel) {
        return new PagedView.SavedState(parcel, (byte) 0);
    }

    @Override
    public final PagedView.SavedState[] newArray(final int n) {
        return new PagedView.SavedState[n];
    }
}
