/*
 * Invoked by ImageRequestQueue once a pending view has had its image bound.
 */
package com.galnovik.filemanager.image;

import android.widget.ImageView;

public interface LoadCallback {
    void onImageReady(ImageView p0);
}
