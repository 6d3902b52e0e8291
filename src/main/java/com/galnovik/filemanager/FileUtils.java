/*
 * Static helpers for the external SD card: whether it is mounted, its total and free bytes as read
 * from StatFs, and byte counts turned into short readable text. The private constructor keeps the
 * class from being instantiated.
 */
package com.galnovik.filemanager;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public final class FileUtils {
    /** The file view's tab in ContainerActivity; the category home is tab 0. */
    public static final int FILE_VIEW_TAB = 1;

    private FileUtils() {
    }

    public static boolean isSdCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The card's size and free space, or null when no card is mounted. */
    public static StorageVolume getSdCardInfo() {
        if (!isSdCardReady()) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(dir.getPath());
        StorageVolume volume = new StorageVolume();
        // Both sizes are block count times block size, computed in long. Free space counts only
        // the available blocks, the ones open to applications.
        volume.total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        volume.free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return volume;
    }

    /** A size in bytes as text: 512 B, 1.5 KB, 20.3 MB, 2.1 GB. */
    public static String convertStorage(long size) {
        final long kb = 1024;
        final long mb = kb * 1024;
        final long gb = mb * 1024;
        DecimalFormat format = new DecimalFormat("0.0");
        // Units are tried largest first. For example, 1,572,864 bytes is below gb but at least mb,
        // so it becomes 1.5 MB. Below 1024 the raw count prints with no decimal.
        if (size >= gb) {
            return format.format((double) size / gb) + " GB";
        } else if (size >= mb) {
            return format.format((double) size / mb) + " MB";
        } else if (size >= kb) {
            return format.format((double) size / kb) + " KB";
        }
        return size + " B";
    }
}
