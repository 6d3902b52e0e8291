/*
 * Rebuilds a CategoryItem from a parcel by reading fields in the exact order
 * CategoryItem.writeToParcel writes them, so changing the order on one side shifts every later
 * value. iconUrl and wallpaper slots 1 to 10 stay null after the round trip.
 */
package com.galnovik.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        CategoryItem c = new CategoryItem();
        c.id = source.readString();
        c.name = source.readString();
        c.sortIndex = source.readInt();
        c.pageIndex= source.readInt();
        c.wallpaperCount = source.readInt();
        c.wallpapers[0] = (WallpaperItem)source.readParcelable(getClass().getClassLoader());
        return c;
    }

    @Override
    public final Object[] newArray(int size) {
        return new CategoryItem[size];
    }
}
