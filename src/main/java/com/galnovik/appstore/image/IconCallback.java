/*
 * Receives the result of an IconLoadTask on the UI thread; the icon is null when loading failed.
 */
package com.galnovik.appstore.image;

import android.graphics.Bitmap;

public abstract interface IconCallback {
    public abstract void onIconLoaded(Bitmap icon);
}
