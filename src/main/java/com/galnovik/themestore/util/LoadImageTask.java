/*
 * Executor job that loads one request through ImageLoader.getBitmap and posts the bitmap to its
 * handler.
 */
package com.galnovik.themestore.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

final class LoadImageTask implements Callable {

	private ImageRequest request;
	private Handler handler;
	final ImageLoader imageLoader;
	
	public LoadImageTask(ImageLoader imageLoader, Handler handler,
			ImageRequest request) {
		this.imageLoader = imageLoader;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public final Object call() {
		Message message = new Message();
		Bitmap bitmap = ImageLoader.getBitmap(this.imageLoader,request);
		message.obj = bitmap;
		// On failure no message is sent, so the view stays cleared as load left it.
		if (bitmap != null) {
			this.handler.sendMessage(message);
		}
		return this.request.url;
	}
}
