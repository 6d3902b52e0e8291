package com.galnovik.dialer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Supplies the default photo shown for a contact.
 */
public abstract class DefaultPhotoProvider {
	public abstract Bitmap getBitmap(Context context);
	/**
	 * No context argument is needed, because an implementation can take it from the view.
	 */
	public abstract void setDefaultImage(ImageView imageView);
}
