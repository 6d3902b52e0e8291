/*
 * Background job that resolves one URL to a bitmap and hands it to a Handler. It checks memory,
 * then disk, then decodes from a source chosen by the URL scheme, and remote fetches obey the
 * 'update_picture' preference. A newly obtained bitmap is stored in both caches. A message is sent
 * only when a bitmap was found.
 */
package com.galnovik.news.image;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belvodor.log.Logger;
import com.galnovik.news.cache.NetworkUtils;

import java.util.concurrent.Callable;

final class LoadTask implements Callable {
	final ImageLoader loader;
	private String url;
	private Handler handler;

	public LoadTask(ImageLoader loader, Handler handler, String url) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final Object call() {
		Message message = new Message();
		Bitmap bitmap = loader.memoryCache.getBitmap(url);
		if (bitmap == null) {
			// A disk hit skips the block below, so it is not copied into the memory cache here.
			bitmap = loader.diskCache.loadBitmap(url);
		}
		
		if (bitmap == null) {
			if (url.startsWith("file://")) {                       // 文件路径
				bitmap = ImageLoader.decodeSampled(loader.context, url, loader.maxHeight);
			} else if (url.startsWith("http://") || url.startsWith("https://")) {               // 远程url
				final SharedPreferences p = loader.context.getSharedPreferences(loader.context.getPackageName(), 0);
				if (p != null) {
					// With the default 'wifi', downloads happen only on Wi-Fi; with 'all', on any
					// connection; any other value never downloads.
					String policy = p.getString("update_picture", "wifi");
					Logger.debug("update_picture:" + policy);
					if (policy.equals("wifi")) {
						Logger.debug("only download picture when wifi");
						if (NetworkUtils.isWifiConnected(loader.context)) {
							bitmap = BitmapDownloader.download(url);
						}
					} else if (policy.equals("all")) {
						if (NetworkUtils.isNetworkConnected(loader.context)) {
							Logger.debug("download picture");
							bitmap = BitmapDownloader.download(url);
						}
					}	
				}
			} else if (url.startsWith("android.resource://")) {    // 内置资源
				// Schemes other than the four handled here leave the bitmap null.
				bitmap = UriBitmapDecoder.decodeUri(loader.context, url, loader.maxHeight);
			} else if (url.startsWith("content://")) {             // ContentProvider
				bitmap = UriBitmapDecoder.decodeUri(loader.context, url, loader.maxHeight);
			}
	
			// Runs only for bitmaps not found in either cache, so each source is read at most once
			// per miss.
			if (bitmap != null) {
				loader.memoryCache.putBitmap(url, bitmap);
				loader.diskCache.saveBitmap(bitmap, url);
			}
		}
		
		message.obj = bitmap;
		// Without a bitmap no message is sent, so the view stays as displayImage left it.
		if (message.obj != null) {
			handler.sendMessage(message);
		}

		return url;
	}

}
