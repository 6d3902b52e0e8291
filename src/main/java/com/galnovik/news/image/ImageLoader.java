/*
 * Shows images in ImageViews by URL, taking the bitmap from memory at once when it is cached and
 * otherwise loading it in the background. On a miss, displayImage hides the view, queues it in
 * pendingViews and posts RefreshTask to the handler. That run calls processPendingViews, which
 * submits one LoadTask per queued view to a five-thread pool, paired with a ViewUpdateHandler that
 * shows the result. For queued views the URL loaded is the view's tag, so callers must set the tag
 * before calling displayImage.
 */
package com.galnovik.news.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	/**
	 * Fixed pool of five threads that runs every LoadTask.
	 */
	private ExecutorService executor;
	/**
	 * Bound to the Looper of the thread running the constructor, so the constructor must run on a
	 * Looper thread such as the UI thread.
	 */
	private Handler handler;
	private Runnable updateTask = new RefreshTask(this);
	/**
	 * Views waiting for a load, keyed by the view's hashCode as a string; a view queued again
	 * before processing replaces its earlier entry. Guarded by synchronizing on the map itself.
	 */
	private Map pendingViews;
	Context context;
	int maxWidth;
	int maxHeight;
	BitmapMemoryCache memoryCache;
	PageCache diskCache;
	
	public ImageLoader(Context context) {
		executor = Executors.newFixedThreadPool(5);
		handler = new Handler();
		pendingViews = new HashMap();
		memoryCache = new BitmapMemoryCache();
		diskCache = new PageCache();
		this.context = context;
	}
	
	static Bitmap decodeSampled(Context ctx, String url, int maxheight) {
		boolean isAsset = false;
		if (url.startsWith("file://")) {
			url = url.substring(7);
		}
		if (url.startsWith("/android_asset/")) {
			url = url.substring(15);
			isAsset = true;
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (!isAsset) {
			BitmapFactory.decodeFile(url, options);
		} else {
			AssetManager am = ctx.getAssets();
			InputStream is = null;
			try {
				is = am.open(url);
				BitmapFactory.decodeStream(is, null, options);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Example: an image 1200 px high with maxheight 300 gives factor 4; one 200 px high gives
		// 0, so the sample size becomes 1 (full size).
		int factor = (1 > options.outHeight / maxheight ? 0 : options.outHeight / maxheight);
		options.inSampleSize = (factor > 0) ? factor : 1;
		options.inJustDecodeBounds = false;	
		Bitmap bitmap = null;
		if (!isAsset) {
			bitmap = BitmapFactory.decodeFile(url, options);
		} else {
			AssetManager am = ctx.getAssets();
			try {
				bitmap = BitmapFactory.decodeStream(am.open(url), null, options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public final void processPendingViews() {
		synchronized (pendingViews) {
			Iterator iter = pendingViews.values().iterator();

			while (iter.hasNext()) {
				ImageView imageView = (ImageView) iter.next();
				if ((imageView != null) && (imageView.getTag() != null)) {
					String url = (String) imageView.getTag();
					ViewUpdateHandler handler = new ViewUpdateHandler(this, url, imageView);
					// Runs on the handler's thread, so each ViewUpdateHandler is bound to that
					// thread's Looper.
					executor.submit(new LoadTask(this, handler, url));
				}
			}
			// Cleared after submitting, so each queued view is loaded once per call; views with no
			// tag are dropped without loading.
			pendingViews.clear();
		}
	}

	public final void displayImage(String url, ImageView imageView) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		} else {
			// Stays hidden until ViewUpdateHandler receives a bitmap and makes it visible again.
			imageView.setVisibility(View.GONE);
			imageView.setImageDrawable(null);
			synchronized (pendingViews) {
				pendingViews.put(Integer.toString(imageView.hashCode()), imageView);
				// Several misses may post several runs; the later runs find the map already
				// emptied and do nothing.
				handler.post(updateTask);
			}
		}
	}
}
