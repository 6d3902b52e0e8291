/*
 * Queues thumbnail loads per ImageView and delivers them on the thread owning the handler. load
 * first tries holderCache, a static map from path to ImageHolder shared by all queues. On a miss,
 * load records a LoadRequest for the view and posts message 1, which starts or wakes a
 * LoaderThread. Message 2 rechecks every pending view against the cache, drops those now bound,
 * reports each through LoadCallback and reschedules while requests remain. The scheduled flag
 * collapses repeated calls into one pending message, and stopped blocks scheduling.
 */
package com.galnovik.filemanager.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.belvodor.core.Logger;
import com.galnovik.filemanager.FileCategory;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageRequestQueue implements Handler.Callback {
    private LoadCallback callback;
    final Context context;
    final ConcurrentHashMap pendingRequests;
    private LoaderThread loaderThread;
    private boolean scheduled;
    final Handler handler;
    private boolean stopped;
    static final ConcurrentHashMap holderCache;
    static {
        holderCache = new ConcurrentHashMap();
    }

    public ImageRequestQueue(final Context context, final LoadCallback callback) {
        this.pendingRequests = new ConcurrentHashMap();
        this.handler = new Handler((Handler.Callback) this);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns true when the view needs no further loading, either because the cached holder is
     * loaded and empty or because it is loaded and bindTo set the image. A path with no holder
     * gets a new one chosen by category: a DrawableHolder for Apk, a BitmapHolder for Picture or
     * Video. Any other category returns false without caching anything. Every other false result
     * resets the holder's state to 0 so it is loaded again.
     */
    private static boolean loadFromCache(final ImageView imageView, final String key, final FileCategory fileCategory) {
        ImageHolder imageHolder = (ImageHolder) ImageRequestQueue.holderCache.get(key);
        Logger.info("mImageCache path: " + key);
        if (imageHolder == null) {
            Logger.info("holder == null");
            ImageHolder imageHolder2 = null;
            switch (fileCategory) {
                case Apk: {
                    imageHolder2 = new DrawableHolder();
                    break;
                }
                case Picture:
                case Video: {
                    imageHolder2 = new BitmapHolder();
                    break;
                }
            }
            if (imageHolder2 == null) {
                return false;
            }
            ImageRequestQueue.holderCache.put(key, (Object) imageHolder2);
            imageHolder = imageHolder2;
        }
        else if (imageHolder.state == 2) {
            Logger.info("holder.state == ImageHolder.LOADED");
            // A loaded holder with no value counts as done, so the caller stops waiting even
            // though no image is shown.
            if (imageHolder.isEmpty()) {
                Logger.info("holder.isNull()");
                return true;
            }
            if (imageHolder.bindTo(imageView)) {
                Logger.info("holder.setImageView(view)");
                return true;
            }
        }
        imageHolder.state = 0;
        return false;
    }

    /**
     * Only the first call before the message is handled sends it; handleMessage clears the flag.
     */
    private void scheduleUpdate() {
        if (!this.scheduled) {
            this.scheduled = true;
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Looks up the MediaStore row id for a file path by its _data column, in the external video
     * table when b is true and otherwise in the images table. Returns 0 when the query returns
     * null or no row matches.
     */
    public final long queryMediaId(final String s, final boolean b) {
        long n = 0L;
        final Uri uri = b ? MediaStore.Video.Media.getContentUri("external")
                : MediaStore.Images.Media.getContentUri("external");
        final String[] selectionArgs = {
                s
        };
        final String[] projection = {
                "_id", "_data"
        };
        final String s2 = "_data=?";
        final String s3 = null;
        final Cursor query = this.context.getContentResolver().query(uri, projection, s2, selectionArgs, s3);
        if (query != null) {
            if (query.moveToNext()) {
                n = query.getLong(0);
            }
            query.close();
        }
        return n;
    }

    public final void cancel(final ImageView imageView) {
        this.pendingRequests.remove(imageView);
    }

    public final boolean load(final ImageView imageView, final String path, final long n, final FileCategory type) {
        final boolean loadFromCache = loadFromCache(imageView, path, type);
        if (loadFromCache) {
            Logger.info("loaded true");
            this.pendingRequests.remove(imageView);
        } else {
            Logger.info("loaded false");
            final LoadRequest loadRequest = new LoadRequest(path, n, type);
            // The map is keyed by view, so a later load for the same view replaces its earlier
            // request.
            this.pendingRequests.put((Object) imageView, (Object) loadRequest);
            if (!this.stopped) {
                this.scheduleUpdate();
            }
        }
        return loadFromCache;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        boolean b = false;
        switch (message.what) {
            case 1: {
                this.scheduled = false;
                if (!this.stopped) {
                    // The loader thread is created on first need and reused afterwards.
                    if (this.loaderThread == null) {
                        (this.loaderThread = new LoaderThread(this)).start();
                    }
                    this.loaderThread.requestLoading();
                }
                b = true;
                break;
            }
            case 2: {
                if (!this.stopped) {
                    // ConcurrentHashMap supports removal through its key-set iterator during
                    // iteration.
                    final Iterator iterator = this.pendingRequests.keySet().iterator();
                    while (iterator.hasNext()) {
                        final ImageView imageView = (ImageView) iterator.next();
                        final LoadRequest loadRequest = (LoadRequest) this.pendingRequests.get((Object) imageView);
                        if (loadFromCache(imageView, loadRequest.path, loadRequest.type)) {
                            iterator.remove();
                            this.callback.onImageReady(imageView);
                        }
                    }
                    // Views still unbound keep the cycle going by posting message 1 again.
                    if (!this.pendingRequests.isEmpty()) {
                        this.scheduleUpdate();
                    }
                }
                b = true;
                break;
            }
        }
        return b;
    }
}
