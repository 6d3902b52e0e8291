package com.galnovik.wallpaper.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.WallpaperPaths;

public class WallpaperItem extends ItemBase implements Parcelable {
    public String thumbnail;
    public int rank;
    
    public final String getFileName() {
        return fileName;
    }
    
    public final String getImageUri() {
        // Stored images are named "<id>,<url-encoded name>.jpg" under the wallpaper directory,
        // while the sized variants below live under the data directory.
        return "file://" + WallpaperPaths.getWallpaperDirPath() + id + "," + Uri.encode(name) + ".jpg";
    }
    
    public final String getLargeImageName() {
        int dpi = WallpaperApp.getUrls().getDpi();
        String size = "";
        // Density buckets: up to 240 gives _1080, up to 320 gives _1440, and above that gives
        // _2160. For id "42" at dpi 320 the name is "42_1440.jpg".
        if (dpi <= 240) {
            size = "_1080";
        } else if (dpi <= 320) {
            size = "_1440";
        } else {
            size = "_2160";
        }
        return id + size + ".jpg";
    }
    
    public final String getSmallImageName() {
        int dpi = WallpaperApp.getUrls().getDpi();
        String size = "";
        // Same density buckets as getLargeImageName, mapped to _270, _360 and _540.
        if (dpi <= 240) {
            size = "_270";
        } else if (dpi <= 320) {
            size = "_360";
        } else {
            size = "_540";
        }
        return id + size + ".jpg";
    }
    
    public final String getLargeImageUri() {
        return "file://" + WallpaperPaths.getDataDirPath() + getLargeImageName();
    }
    
    public final String getSmallImageUri() {
        return "file://" + WallpaperPaths.getDataDirPath() + getSmallImageName();
    }

    @Override
    public String toString() { 
        StringBuilder sb = new StringBuilder();
        sb.append("Id:");
        sb.append(id);
        sb.append("\n");
        sb.append("Name:");
        sb.append(name);
        sb.append("\n");
        sb.append("Uri:");
        sb.append(uri);
        sb.append("\n");
        sb.append("Size:");
        sb.append(size);
        sb.append("\n");
        return sb.toString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeLong(size);
        dest.writeString(thumbnail);
        dest.writeInt(rank);
    }

    public static final Parcelable.Creator CREATOR = new WallpaperItemCreator();
}
