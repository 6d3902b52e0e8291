/*
 * A Callable run on ImageLoader's thread pool that produces one bitmap for an ImageRequest and
 * posts it to a Handler. It checks the loader's memory cache first. On a miss it picks a source by
 * URI prefix: a local file, the DiskCache file for http URLs (downloading and storing it when
 * absent), or the ContentResolver for android.resource and content URIs. A new bitmap is put in
 * the memory cache and sent as message.obj. The Future's result is the request URL.
 */
package com.galnovik.appstore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belvodor.util.HttpPoster;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * @ClassName: FetchTask
 */
final class FetchTask implements Callable {

    final ImageLoader loader;

    private ImageRequest request;
    private Handler handler;

    public FetchTask(ImageLoader loader, Handler handler, ImageRequest request) {
        this.loader = loader;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public final Object call() {
        Message message = new Message();
        String uri = request.url;
        int desw = request.destWidth;
        int desh = request.destHeight;
        Logger.logFormat("getBitmap:" + request);
        Bitmap bitmap = loader.getCachedBitmap(uri);
        if (bitmap == null) {
            if (uri.startsWith("file://")) {
                Context context = loader.context;
                bitmap = BitmapDecoder.decodeFileSampled(uri, desw, desh);
            } else if (uri.startsWith("http://")) {
                String location = DiskCache.getCachePath(uri);
                if (StreamUtils.fileExists(location)) {
                    DiskCache diskCache = loader.diskCache;
                    // Touching the modification time keeps a used file young, so trimCache, which
                    // deletes oldest first, removes it later.
                    new File(location).setLastModified(System.currentTimeMillis());
                    Context context = loader.context;
                    bitmap = BitmapDecoder.decodeFileSampled(location, desw, desh);
                } else {
                    byte[] bytes = HttpPoster.download(uri);
                    if (bytes != null && bytes.length > 0) {
                        // When the bytes cannot be written to disk, the image is still decoded
                        // straight from memory.
                        boolean created = StreamUtils.writeFile(location, bytes);
                        if (created) {
                            Context context = loader.context;
                            bitmap = BitmapDecoder.decodeFileSampled(location, desw, desh);
                        } else {
                            Context context = loader.context;
                            bitmap = BitmapDecoder.decodeBytesSampled(bytes, desw, desh);
                        }
                    }
                }
            } else if (uri.startsWith("android.resource://")) {
                Context context = loader.context;
                bitmap = BitmapDecoder.decodeUriSampled(context, uri, desw, desh);
            } else if (uri.startsWith("content://")) {
                Context context = loader.context;
                bitmap = BitmapDecoder.decodeUriSampled(context, uri, desw, desh);
            }
            // Checks the cache again because another worker may have stored the same URI
            // meanwhile; the bitmap already cached is kept. Any other prefix leaves bitmap null,
            // so nothing is cached or sent.
            if (bitmap != null && loader.getCachedBitmap(uri) == null) {
                loader.memoryCache.put(uri, bitmap);
            }
        }
        message.obj = bitmap;
        if (message.obj != null) {
            handler.sendMessage(message);
        }
        return request.url;
    }

}
