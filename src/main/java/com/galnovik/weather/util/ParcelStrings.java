/*
 * Writes a nullable string to a Parcel as an int flag, 1 for present and 0 for null, followed by
 * the text when present; readString reverses this, so reads must follow writes in the same order.
 */
package com.galnovik.weather.util;

import android.os.Parcel;

public final class ParcelStrings {
    public static String readString(final Parcel parcel) {
        final int numStrings = parcel.readInt();
        return numStrings == 1 ? parcel.readString() : null;
    }

    public static void writeString(final Parcel parcel, final String str) {
        if (str != null) {
            parcel.writeInt(1);
            parcel.writeString(str);
        } else {
            parcel.writeInt(0);
        }
    }
}
