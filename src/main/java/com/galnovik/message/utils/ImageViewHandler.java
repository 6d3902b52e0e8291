/*
 * Sets a loaded bitmap on its ImageView on the handler's thread, but only while the view's tag
 * still equals the tag the load started with, so a view reused for another image keeps the newer
 * one.
 */
package com.galnovik.message.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageViewHandler extends Handler {
	final ImageLoader loader;
	private String tag;
	private ImageView view;

	public ImageViewHandler(ImageLoader loader, String tag, ImageView view) {
		super();
		this.loader = loader;
		this.tag = tag;
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg)
	{
	    if ((view.getTag().equals(tag)) && (msg.obj != null)) {
	        Bitmap b = (Bitmap) msg.obj;
	        view.setImageBitmap(b);
	    }
	}
}
