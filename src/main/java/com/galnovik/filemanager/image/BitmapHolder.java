/*
 * Cache entry that holds a Bitmap through a SoftReference, so the garbage collector may reclaim
 * the pixels while the entry stays cached. A null value marks the holder empty. bindTo sets the
 * bitmap only while it is still reachable and dereferences bitmapRef directly, so it needs a prior
 * non-null setValue.
 */
package com.galnovik.filemanager.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class BitmapHolder extends ImageHolder {
    SoftReference bitmapRef;

    BitmapHolder() {
    }

    @Override
    public final void setValue(final Object o) {
        SoftReference bitmapRef;
        if (o == null) {
            bitmapRef = null;
        } else {
            bitmapRef = new SoftReference((Bitmap) o);
        }
        this.bitmapRef = bitmapRef;
    }

    @Override
    public final boolean isEmpty() {
        return this.bitmapRef == null;
    }

    @Override
    public final boolean bindTo(final ImageView imageView) {
        boolean b;
        if (this.bitmapRef.get() == null) {
            b = false;
        } else {
            imageView.setImageBitmap((Bitmap) this.bitmapRef.get());
            b = true;
        }
        return b;
    }
}
