/*
 * Handler bound to the Looper of the thread that created it; it applies a loaded bitmap to one
 * ImageView. It first checks that the view's tag still equals the URL it was made for, so a view
 * rebound to another URL during the load is not overwritten.
 */
package com.galnovik.news.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class ViewUpdateHandler extends Handler {
	final ImageLoader loader;
	private String url;
	private ImageView imageView;

	public ViewUpdateHandler(ImageLoader loader, String url,
			ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public final void handleMessage(Message msg) {
		Object obj = imageView.getTag();
		if (obj.equals(url)) {
			if (msg.obj != null) {
				Bitmap bitmap = (Bitmap) msg.obj;
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}
}
