/*
 * Loads images into ImageViews in two phases around a shared memory cache. load tags the view with
 * an ImageRequest, then either shows a cached bitmap at once or queues the view. executePending
 * later submits one LoadImageTask per queued view to a five-thread pool. Each task runs getBitmap
 * off the calling thread, and getBitmap checks the memory cache, decodes by URL scheme using the
 * disk cache for http, and optionally masks the result. The bitmap returns through an
 * ImageViewHandler that drops it if the view has since been given another request.
 */
package com.galnovik.themestore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.belvodor.core.FileUtils;
import com.belvodor.core.HttpUtils;
import com.belvodor.core.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	Context context;
	/**
	 * Keyed by URL alone, so requests for one URL with other sizes or crop settings get whichever
	 * bitmap was stored first.
	 */
	LruCache memoryCache;
	DiskCache diskCache;

	private ExecutorService executor;
	/**
	 * Maps ImageRequest to ImageView; every access synchronizes on the map itself.
	 */
	private Map pendingViews;

	Drawable placeholder;

	public ImageLoader(Context context) {
		// maxMemory is in bytes, so one eighth of a 256 MiB heap gives a 32 MiB limit, matching
		// ImageLruCache's byte-based sizing.
		int memClass = (int) Runtime.getRuntime().maxMemory();
		Log.debug("maxMemory:" + memClass / 1024 + " KB");
		int cacheSize = memClass / 8;
		this.memoryCache = new ImageLruCache(this,cacheSize);
		this.diskCache = new DiskCache();
		this.executor = Executors.newFixedThreadPool(5);
		this.pendingViews = new HashMap();
		
		this.context = context;
	}
	
	/**
	 * Unrecognized schemes, including https, leave the bitmap null, and null results are never
	 * cached.
	 */
	static Bitmap getBitmap(ImageLoader imageLoader, ImageRequest request) {
		String url = request.url;
		int destWidth = request.destWidth;
		int destHeight = request.destHeight;
		boolean crop = request.crop;
		Log.debugf("getBitmap:" + request);
		
		Bitmap bitmap = imageLoader.getCachedBitmap(url);
		if (bitmap == null) {
			if (url.startsWith("file://")) {
				Context context = imageLoader.context;
				bitmap = BitmapDecoder.decodeFromFile(url, destWidth, destHeight);
			} else if (url.startsWith("http://")) {
				String cachePath = DiskCache.getCachePath(url);
				if (FileUtils.exists(cachePath)) {
					DiskCache diskCache = imageLoader.diskCache;
					File cache = new File(cachePath);
					// Touching the file moves it later in DiskCache's oldest-first trimming order.
					cache.setLastModified(System.currentTimeMillis());
					Context context = imageLoader.context;
					bitmap = BitmapDecoder.decodeFromFile(cachePath, destWidth, destHeight);
				} else {
					byte[] data = HttpUtils.download(url);
					if (data != null && data.length > 0) {
						// If writing the cache file fails, the downloaded bytes are decoded
						// directly instead.
						if (FileUtils.writeFile(cachePath, data)) {
							Context context = imageLoader.context;
							bitmap = BitmapDecoder.decodeFromFile(cachePath, destWidth, destHeight);
						} else {
							Context context = imageLoader.context;
							bitmap = BitmapDecoder.decodeFromBytes(data,
									destWidth, destHeight);
						}
					}
				}
			} else if (url.startsWith("android.resource://")) {
				bitmap = BitmapDecoder.decodeFromUriSampled(
						imageLoader.context, url, destWidth, destHeight);
			} else if (url.startsWith("content://")) {
				bitmap = BitmapDecoder.decodeFromUriSampled(imageLoader.context, url, destWidth, destHeight);
			}
			if (bitmap != null) {
				// Cropping needs a placeholder. It is drawn at the bitmap's size as a mask, and
				// DST_IN keeps the image only where the mask has alpha.
				if (crop && imageLoader.placeholder != null) {
					Drawable placeholder = imageLoader.placeholder;
					int bcWidth = bitmap.getWidth();
					int bcHeight = bitmap.getHeight();
					Log.debugf("width:%d, height:%d", bcWidth,
							bcHeight);
					placeholder.setBounds(0, 0, bcWidth, bcHeight);
					Bitmap.Config config = Bitmap.Config.RGB_565;
					// -1 is PixelFormat.OPAQUE; any other opacity needs an alpha channel, so
					// ARGB_8888 replaces RGB_565.
					if (placeholder.getOpacity() != -1) {
						config = Bitmap.Config.ARGB_8888;
					}
					Bitmap maskBitmap = Bitmap.createBitmap(bcWidth, bcHeight,
							config);
					Canvas cropCanvas = new Canvas(maskBitmap);
					placeholder.draw(cropCanvas);

					Paint paint = new Paint();
					Bitmap croppedImage = Bitmap.createBitmap(bcWidth, bcHeight,
							config);
					Canvas canvas = new Canvas(croppedImage);
					canvas.drawBitmap(bitmap, 0, 0, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

					canvas.drawBitmap(maskBitmap, 0, 0, paint);
					bitmap = croppedImage;
				}
				// Another task may have cached this URL meanwhile, and the first stored bitmap is
				// kept.
				if (imageLoader.getCachedBitmap(url) == null) {
					imageLoader.memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	private Bitmap getCachedBitmap(String url) {
		Bitmap bitmap = (Bitmap) memoryCache.get(url);
		return bitmap;
	}

	/**
	 * Each view's current tag is used rather than the map key, so a view loaded twice before this
	 * call is submitted with its latest request. The map is cleared under the same lock, so later
	 * load calls start a fresh batch.
	 */
	public final void executePending() {
		// 执行添加的任务，渲染图片
		Log.debugf("doTask start");
		synchronized (this.pendingViews) {
			Iterator iterator = this.pendingViews.values().iterator();
			while (iterator.hasNext()) {
				ImageView iv = (ImageView) iterator.next();
				ImageRequest request = (ImageRequest) iv.getTag();
				// ImageViewHandler binds to the Looper of this thread, so this must run on a
				// thread that has one, and results are delivered there.
				this.executor.submit(new LoadImageTask(this,new ImageViewHandler(this,request, iv), request));
			}
			this.pendingViews.clear();
		}
	}
	
	public final void setPlaceholder(Drawable placeholder) {
		this.placeholder = placeholder;
	}

	public final void display(ImageView imageView, String url) {
		// This is a fixed 344 by 330 target, and only the 344 width affects sampling.
		int width = 344;
		int height = 330;
		this.load(imageView, url, width, height, false);
	}

	public final void load(ImageView imageView,
			String url, int destw,
			int desth, boolean croppedEdge) {
		// For a null or empty URL nothing happens, and the view keeps its current tag and image.
		if (url == null || url.length() == 0) {
			return;
		}
		ImageRequest request = new ImageRequest();
		request.url = url;
		request.crop = croppedEdge;
		request.destWidth = destw;
		request.destHeight = desth;

		// The tag marks the view's latest request, and ImageViewHandler compares against it to
		// drop stale results.
		imageView.setTag(request);
		Bitmap bitmap = this.getCachedBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			Log.debugf("addTask url:" + url);
			// Cleared so a reused view shows nothing rather than its previous image until the new
			// one arrives.
			imageView.setImageDrawable(null);
			synchronized (this.pendingViews) {
				this.pendingViews.put(request, imageView);
			}
		}
	}
	
	public final void displayOriginal(ImageView imageView, String url) {
		// Zero sizes make BitmapDecoder decode at full size.
		this.load(imageView, url, 0, 0, false);
	}

}
