/*
 * Downloads one image on a pool thread and saves it through the loader's imageStore. It then sends
 * the resulting local file URL to a Handler. When the download or the save fails, the fallback
 * asset URL is sent instead, so the handler always gets a path.
 */
package com.galnovik.news.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belvodor.log.Logger;
import com.galnovik.news.image.BitmapDownloader;

import java.util.concurrent.Callable;

final class ImageLoadCallable implements Callable {
	private String url;

	final WebImageLoader loader;

	private Handler handler;

	public ImageLoadCallable(WebImageLoader loader, Handler handler, String url) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	public final Object call() {
		Message message = new Message();

        // 下载或保存失败时使用默认图片
        String localPath = "file:///android_asset/news_loadpic_big.png/";

		Bitmap bitmap = BitmapDownloader.download(url);

		if (bitmap != null) {
			// 保存本地文件存储
			String savedPath = loader.imageStore.saveBitmap(bitmap, url);
			if (savedPath != null) {
				localPath = "file://" + savedPath;
			}
		}
        Logger.debug("result url:%s", localPath);
        message.obj = localPath;
        if (message.obj != null) {
            handler.sendMessage(message);
        }
        // The value returned through the Future is the source URL, not the local path.
        return url;
	}
}
