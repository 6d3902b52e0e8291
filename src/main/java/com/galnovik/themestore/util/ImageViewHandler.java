/*
 * Delivers a loaded bitmap to its ImageView on the thread whose Looper created the handler.
 */
package com.galnovik.themestore.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageViewHandler extends Handler {

	private ImageRequest request;
	final ImageLoader imageLoader;
	private ImageView view;

	public ImageViewHandler(ImageLoader imageLoader,ImageRequest request,
			ImageView view) {
		this.imageLoader = imageLoader;
		this.request = request;
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Skips the result when the view's tag is no longer this request object, as after the view
		// was reloaded for another image, or when no bitmap came.
		if (!view.getTag().equals(request) || msg.obj == null) {
			return;
		}
		Bitmap bitmap = (Bitmap) msg.obj;
		view.setImageBitmap(bitmap);
	}
	
}
