/*
 * A category record of a wallpaper catalog that travels between Android components as a
 * Parcelable, in the field order shared with CategoryItemCreator. Every constructor allocates an
 * eleven-slot wallpaper array, but only slot 0 goes through the parcel.
 */
package com.galnovik.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryItem implements Parcelable {
    public String id;
    public String name;
    public int sortIndex;
    public int pageIndex;
    public int wallpaperCount;
    public String iconUrl;
    public WallpaperItem[] wallpapers;

    public CategoryItem() {
        wallpapers = new WallpaperItem[11];
    }

    public CategoryItem(String id) {
        this.id = id;
        this.name = id;
        wallpapers = new WallpaperItem[11];
    }

    /**
     * The byte parameter only tells this overload apart from CategoryItem(String). It gives a
     * title-only item whose id is null.
     */
    public CategoryItem(String title, byte ignore) {
        this.id = null;
        this.name = title;
        wallpapers = new WallpaperItem[11];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sortIndex);
        dest.writeInt(pageIndex);
        dest.writeInt(wallpaperCount);
        dest.writeParcelable(wallpapers[0], flags);
    }

    public static final Parcelable.Creator CREATOR = new CategoryItemCreator();
}
