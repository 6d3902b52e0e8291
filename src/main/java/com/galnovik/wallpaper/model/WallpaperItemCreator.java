/*
 * Recreates a WallpaperItem from a parcel, reading id, name, uri, size, thumbnail and rank in the
 * same order WallpaperItem.writeToParcel writes them. Fields that are not written, such as
 * fileName, stay null.
 */
package com.galnovik.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        WallpaperItem w = new WallpaperItem();
        w.id = source.readString();
        w.name = source.readString();
        w.uri = source.readString();
        w.size = source.readLong();
        w.thumbnail = source.readString();
        w.rank = source.readInt();
        return w;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperItem[size];
    }
}
