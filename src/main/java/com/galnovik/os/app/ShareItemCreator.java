/*
 * Rebuilds a ShareItem from a parcel, reading label, iconId, packageName and className in that
 * order. icon and available are not read; loadItems sets them later.
 */
package com.galnovik.os.app;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareItemCreator
    implements android.os.Parcelable.Creator
{

    ShareItemCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        ShareItem shareitem = new ShareItem();
        shareitem.label = parcel.readString();
        shareitem.iconId = parcel.readInt();
        shareitem.packageName = parcel.readString();
        shareitem.className = parcel.readString();
        return shareitem;
    }

    public final Object[] newArray(int i)
    {
        return new ShareItem[i];
    }
}
