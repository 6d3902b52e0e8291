/*
 * Saved view state for PageIndicator: the superclass data is followed by currentPage as one int,
 * written and read back in that order.
 */
package com.galnovik.weather.viewpager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class PageIndicatorSavedState extends View.BaseSavedState {
	int currentPage;
	public static final Parcelable.Creator CREATOR = new PageIndicatorSavedStateCreator();

	PageIndicatorSavedState(Parcelable superState) {
		super(superState);
	}

	private PageIndicatorSavedState(Parcel source) {
		super(source);
		// Must come after super(source), so the int is read after the superclass data, matching
		// writeToParcel.
		currentPage = source.readInt();
	}

	PageIndicatorSavedState(Parcel source, byte unused) {
		this(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPage);
	}
}
