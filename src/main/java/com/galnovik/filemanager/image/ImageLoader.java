/*
 * Loads 270×270 thumbnails for ImageViews on a fixed pool of five threads, backed by a byte-sized
 * memory LRU cache and the on-disk cache directory. display tags the view with its request, then
 * either shows a cached bitmap at once or parks the view in pendingViews. Nothing loads until
 * runPendingTasks submits one LoadTask per parked view, each paired with an ImageViewHandler that
 * delivers the result. Every access to pendingViews is synchronized on the map itself.
 */
package com.galnovik.filemanager.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.belvodor.core.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    private Map pendingViews;
    private ExecutorService executor;
    Context context;
    LruCache memoryCache;
    ImageCacheDir fileCache;
    Drawable maskDrawable;

    public ImageLoader(final Context context) {
        // The cache budget is one eighth of the heap limit in bytes; for a 256 MB heap that is 32
        // MB of bitmap bytes, measured by BitmapLruCache.sizeOf.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        Logger.debug("maxMemory:" + maxMemory / 1024 + " KB");
        final int n = maxMemory / 8;
        this.memoryCache = new BitmapLruCache(this, n);
        this.fileCache = new ImageCacheDir();
        this.executor = Executors.newFixedThreadPool(5);
        this.pendingViews = new HashMap();
        this.context = context;
    }

    final Bitmap getCachedBitmap(final String s) {
        return (Bitmap) this.memoryCache.get(s);
    }

    public final void runPendingTasks() {
        Logger.debug("doTask start");
        synchronized (this.pendingViews) {
            for (final ImageView imageView : (Collection<ImageView>) this.pendingViews.values()) {
                final ImageTag imageTag = (ImageTag) imageView.getTag();
                // The tag is read from the view at submit time, so the task loads the request that
                // display last set on that view.
                this.executor.submit(new LoadTask(this, new ImageViewHandler(this, imageTag, imageView), imageTag));
            }
            // Clearing inside the same lock keeps a view from being submitted twice.
            this.pendingViews.clear();
        }
    }

    /** Drops the views still waiting, so a new list starts with no loads of the last one. */
    public final void reset() {
        synchronized (this.pendingViews) {
            this.pendingViews.clear();
        }
    }

    public final void display(final ImageView imageView, final String s) {
        if (s != null && s.length() != 0) {
            final ImageTag imageTag = new ImageTag();
            imageTag.path = s;
            imageTag.applyMask = false;
            // Every request from display uses the same fixed size and no mask.
            imageTag.width = 270;
            imageTag.height = 270;
            imageView.setTag((Object) imageTag);
            final Bitmap cachedBitmap = this.getCachedBitmap(s);
            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
                return;
            }
            Logger.debug("addTask url:" + s);
            synchronized (this.pendingViews) {
                this.pendingViews.put(imageTag, imageView);
            }
        }
    }
}
