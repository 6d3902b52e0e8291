/*
 * A plain holder that FileUtils.getSdCardInfo fills.
 */
package com.galnovik.filemanager;

/** The size of the SD card and the space left on it, in bytes. */
public final class StorageVolume {
    public long total;
    public long free;

    /** The part in use, in percent: 0 to 99, as the two-digit gauge shows it. */
    public int usedPercent() {
        if (total <= 0) {
            return 0;
        }
        // Integer division truncates: total 1000 with free 5 gives 99, and free 0 would give 100,
        // which is capped to 99.
        return (int) Math.min(99, (total - free) * 100 / total);
    }
}
