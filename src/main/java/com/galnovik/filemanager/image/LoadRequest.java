/*
 * Value record of one pending thumbnail load: its path, its category and the long passed to
 * ImageRequestQueue.load.
 */
package com.galnovik.filemanager.image;

import com.galnovik.filemanager.FileCategory;

public final class LoadRequest {
    public FileCategory type;
    public long lastModified;
    public String path;
    public LoadRequest(final String path, final long lastModified, final FileCategory type) {
        this.path = path;
        this.lastModified = lastModified;
        this.type = type;
    }
}
