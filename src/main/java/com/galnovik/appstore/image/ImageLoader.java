/*
 * Binds image URLs to ImageViews in two steps. First, load, display or setTarget tags the view
 * with a new ImageRequest and either shows a memory-cached bitmap at once or queues the view. Then
 * runPendingTasks, also reached through loadImages, load() and refresh, submits one FetchTask per
 * queued view to a five-thread pool. Results come back through one ViewUpdateHandler per view,
 * built on the thread that calls runPendingTasks.
 */
package com.galnovik.appstore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.belvodor.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

    Context context;

    LruCache memoryCache;

    DiskCache diskCache;

    private ExecutorService executor;

    private Map<ImageRequest, ImageView> pendingViews;

    public ImageLoader(Context context) {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        Logger.log("maxMemory:" + maxMemory / 1024 + " KB");
        // The budget is in bytes, to match LoaderMemoryCache.sizeOf. A 64 MB heap gives an 8 MB
        // cache.
        int cacheSize = maxMemory / 8;
        this.memoryCache = new LoaderMemoryCache(this, cacheSize);
        this.diskCache = new DiskCache();
        this.executor = Executors.newFixedThreadPool(5);
        this.pendingViews = new HashMap<ImageRequest, ImageView>();
        this.context = context;
    }

    final Bitmap getCachedBitmap(String uri) {
        return (Bitmap) this.memoryCache.get(uri);
    }

    public final void runPendingTasks() {
        Logger.logFormat("doTask start");
        synchronized (pendingViews) {
            Iterator<ImageView> iterator = pendingViews.values().iterator();
            while (iterator.hasNext()) {
                ImageView view = iterator.next();
                // Uses the view's current tag rather than the map key, so the view's latest
                // request is the one fetched.
                ImageRequest request = (ImageRequest) view.getTag();
                this.executor.submit(new FetchTask(this, new ViewUpdateHandler(this, request, view), request));
            }
            // The queue is emptied under the same lock it was read under, so each queued view is
            // submitted once.
            pendingViews.clear();
        }
    }

    public final void load(ImageView view, String url) {
        // A null or empty URL does nothing and leaves the view's tag and image as they were.
        if (url != null && url.length() != 0) {
            ImageRequest request = new ImageRequest();
            request.url = url;
            request.crop = false;
            // Zero sizes select the full-size decode branch in BitmapDecoder.
            request.destWidth = 0;
            request.destHeight = 0;
            view.setTag(request);
            Bitmap bitmap = getCachedBitmap(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                Logger.logFormat("addTask url:" + url);
                // Clears the image so a reused view does not keep its previous picture while it
                // waits.
                view.setImageDrawable(null);
                synchronized (this.pendingViews) {
                    this.pendingViews.put(request, view);
                }
            }
        }
    }

    public final void display(ImageView view, String url) {
        load(view, url);
    }

    /** Starts the queued loads (runPendingTasks). */
    public final void loadImages() {
        runPendingTasks();
    }

    /** Queues the picture for the view, as load(view, url); load() then fetches it. */
    public final void setTarget(ImageView view, String url) {
        load(view, url);
    }

    public final void load() {
        runPendingTasks();
    }

    public final void refresh() {
        runPendingTasks();
    }

}
