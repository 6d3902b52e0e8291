/*
 * Subclasses the widget provider info to offer a public Parcel constructor and a CREATOR, so the
 * info can be rebuilt from a parcel.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;
import android.os.Parcelable;

/** A widget provider's info, read back from a Parcel through GeakWidgetProviderInfoCreator. */
public class GeakWidgetProviderInfo extends AppWidgetProviderInfo {
	/**
	 * Parcelable readers look for a public static CREATOR field, so this field must keep that
	 * name.
	 */
	public static final Parcelable.Creator CREATOR = new GeakWidgetProviderInfoCreator();

	public GeakWidgetProviderInfo(Parcel in) {
		super(in);
	}
}
