/*
 * Loads thumbnails into ImageViews in the background and keeps them in an in-memory LRU cache. The
 * display methods set a cached bitmap at once, or else queue the view in pendingViews.
 * loadPendingViews then submits one BitmapLoadTask per queued view to a five-thread pool, and each
 * task posts its result to an ImageViewHandler. The tasks read the cache, the mask drawables, the
 * context and the thumbnail sizes through package-private fields.
 */
package com.galnovik.message.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.belvodor.io.RequestQueue;
import com.belvodor.util.Logger;
import com.galnovik.message.DrawableRes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{
    private LruCache memoryCache;

    Drawable roundMask;

    Drawable squareMask;

    private ExecutorService executor;

    Context context;

    private RequestQueue requestQueue;

    private boolean enabled = true;

    /**
     * Keyed by the view's hashCode string, so queuing the same view again replaces its entry
     * instead of adding a second load; access is guarded by synchronizing on the map.
     */
    private Map pendingViews;

    int thumbnailWidth;

    int thumbnailHeight;

    public ImageLoader(Context context)
    {
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        Logger.log("maxMemory:" + maxMemory / 1024 + " KB");
        // One eighth of the heap limit, in bytes: with a 64 MB limit, the cache holds up to 8 MB
        // of bitmaps.
        final int cacheSize = maxMemory / 8;
        memoryCache = new BitmapLruCache(this, cacheSize);
        roundMask = context.getResources().getDrawable(
                DrawableRes.round_mask);
        squareMask = context.getResources().getDrawable(
                DrawableRes.square_mask);
        executor = Executors.newFixedThreadPool(5);
        requestQueue = new RequestQueue();
        pendingViews = new HashMap();
        this.context = context;
        thumbnailWidth = 120;
        thumbnailHeight = 214;
    }

    final Bitmap getCachedBitmap(String path) {
        return (Bitmap) this.memoryCache.get(path);
    }

    /**
     * Keeps the first bitmap stored for a tag; a later bitmap for the same tag is dropped.
     */
    void cacheBitmap(String tag, Bitmap bmp) {
        if (getCachedBitmap(tag) == null) {
            memoryCache.put(tag, bmp);
        }
    }

    /**
     * Must run on a thread with a Looper, because each ImageViewHandler created here binds to the
     * current thread's Looper, and its handleMessage runs there.
     */
    public final void loadPendingViews()
    {
        Logger.logf("doTask start");
        synchronized (pendingViews) {
            Iterator iterator = this.pendingViews.values().iterator();
            while (iterator.hasNext()) {
                ImageView viewToLoad = (ImageView) iterator.next();
                if ((viewToLoad != null) && (viewToLoad.getTag() != null)) {
                    String path = (String) viewToLoad.getTag();
                    Callable task = new BitmapLoadTask(this, new ImageViewHandler(
                            this, path, viewToLoad), path);
                    executor.submit(task);
                }
            }
            this.pendingViews.clear();
        }
    }

    /**
     * url only serves the cache lookup here; a queued view is later loaded from its own tag, and a
     * view without a tag is skipped and never loaded.
     */
    public final void displayImage(String url, ImageView imageView)
    {
        Bitmap bmp = getCachedBitmap(url);
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            Logger.logf("addTask url:" + url);
            synchronized (pendingViews) {
                pendingViews.put(Integer.toString(imageView.hashCode()),
                        imageView);
            }
        }
    }

    public final void displayMaskedImage(String url, ImageView imageView, boolean round)
    {
        if (url == null || url.length() == 0) {
            return;
        }
        // The tag prefix tells the loader which mask to apply
        String tag = round ? "1" + url : "2" + url;
        // The tag is set before the lookup so it always names the latest request; ImageViewHandler
        // compares results against it and ignores those for older tags.
        imageView.setTag(tag);
        Bitmap bitmap = getCachedBitmap(tag);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Logger.logf("addTask url:" + tag);
            synchronized (pendingViews) {
                pendingViews.put(Integer.toString(imageView.hashCode()),
                        imageView);
            }
        }
    }
}
