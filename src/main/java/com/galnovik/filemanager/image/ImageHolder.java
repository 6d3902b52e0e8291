/*
 * Base for cache entries that store one image value, report emptiness and bind the value to an
 * ImageView.
 */
package com.galnovik.filemanager.image;

import android.widget.ImageView;

abstract class ImageHolder {
    /**
     * ImageRequestQueue treats 2 as loaded and sets 0 when a fresh load is needed.
     */
    int state;

    ImageHolder() {
    }

    public abstract void setValue(Object p0);

    public abstract boolean isEmpty();

    public abstract boolean bindTo(ImageView p0);
}
