/*
 * Drawable counterpart of BitmapHolder. It keeps the value through a SoftReference so it can be
 * reclaimed under memory pressure, treats a null reference as empty, and binds with
 * setImageDrawable only while the Drawable is still reachable. bindTo dereferences drawableRef
 * directly, so it needs a prior non-null setValue.
 */
package com.galnovik.filemanager.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class DrawableHolder extends ImageHolder {
    SoftReference drawableRef;

    DrawableHolder() {
    }

    @Override
    public final void setValue(final Object o) {
        SoftReference drawableRef;
        if (o == null) {
            drawableRef = null;
        } else {
            drawableRef = new SoftReference((Drawable) o);
        }
        this.drawableRef = drawableRef;
    }

    @Override
    public final boolean isEmpty() {
        return this.drawableRef == null;
    }

    @Override
    public final boolean bindTo(final ImageView imageView) {
        boolean b;
        if (this.drawableRef.get() == null) {
            b = false;
        } else {
            imageView.setImageDrawable((Drawable) this.drawableRef.get());
            b = true;
        }
        return b;
    }
}
