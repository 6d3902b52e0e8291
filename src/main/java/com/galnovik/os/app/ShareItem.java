/*
 * A mutable share target that flattens four of its fields into a Parcel; the icon and the
 * available flag come back as defaults.
 */
package com.galnovik.os.app;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One share target. Only label, iconId, packageName and className travel in a parcel, in that
 * order (ShareItemCreator reads them back); icon and available are resolved on the screen.
 */
public class ShareItem implements Parcelable {
    /**
     * Parcelable requires a static field with exactly this name to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new ShareItemCreator();

    public String label;
    public int iconId;
    public String packageName;
    public String className;
    public Drawable icon;
    public boolean available;

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null, since writeString records null.
        dest.writeString(label);
        dest.writeInt(iconId);
        dest.writeString(packageName);
        dest.writeString(className);
    }
}
