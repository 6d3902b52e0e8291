/*
 * Default photo provider that decodes the default bitmap and loads the default drawable from
 * resources on first use, then reuses them. Both are static fields shared by all instances, so the
 * first caller's context decides which resources are loaded.
 */
package com.galnovik.dialer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ResourcePhotoProvider extends DefaultPhotoProvider {
	private static Drawable defaultDrawable;
	private static Bitmap defaultBitmap;

	private ResourcePhotoProvider() {
	}

	ResourcePhotoProvider(byte unused) {
		this();
	}

	public final Bitmap getBitmap(Context context) {
		if (defaultBitmap == null)
			defaultBitmap = ContactPhotoManager.getDefaultBitmap(context);
		return defaultBitmap;
	}

	public final void setDefaultImage(ImageView imageView) {
		if (defaultDrawable == null)
			defaultDrawable = ContactPhotoManager.getDefaultDrawable(imageView.getContext());
		imageView.setImageDrawable(defaultDrawable);
	}
}
