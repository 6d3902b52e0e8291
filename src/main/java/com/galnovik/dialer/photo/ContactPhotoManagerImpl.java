/*
 * Shows contact photos in ImageViews by photo id, reading and decoding them on one background
 * thread shared by all instances. A load first checks the bitmap cache. On a miss, the view gets
 * its default image and is recorded in pending. A task then reads the bytes (from the data cache
 * or the Data table), decodes them and posts the result to the main looper. There deliver caches
 * the bitmap and sets it on every view still waiting for that id. pending and paused are read and
 * written only by the public calls and by deliver, and deliver always runs on the main thread.
 */
package com.galnovik.dialer.photo;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads contact photos by photo id (the Data row holding Photo.PHOTO) off the main thread: the
 * bytes are kept in a PhotoDataCache, the decoded bitmaps in a BitmapCache, and a view shows its
 * default image until its photo arrives. While paused, requests wait for resume.
 */
final class ContactPhotoManagerImpl extends ContactPhotoManager {
    /**
     * Size limits handed to the two caches: 4 * 1024 * 1024 = 4194304 for bitmaps and 1024 * 1024
     * = 1048576 for raw bytes.
     */
    private static final int BITMAP_CACHE_SIZE = 4 * 1024 * 1024;
    private static final int DATA_CACHE_SIZE = 1024 * 1024;

    private final Context context;
    private final BitmapCache bitmapCache = new BitmapCache(this, BITMAP_CACHE_SIZE);
    private final PhotoDataCache dataCache = new PhotoDataCache(this, DATA_CACHE_SIZE);
    /** The photo id each waiting view asked for last. */
    private final Map<ImageView, Long> pending = new HashMap<ImageView, Long>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One loading thread for every instance. */
    private static ExecutorService loader;
    private boolean paused;

    ContactPhotoManagerImpl(Context context) {
        // Keeps the application context when there is one, so the manager does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void loadPhotoWithProvider(ImageView view, long photoId, DefaultPhotoProvider defaultProvider) {
        // Id 0 means no photo. The view's pending entry is dropped so that a load still running
        // for its earlier id cannot later replace the default image.
        if (photoId == 0) {
            pending.remove(view);
            defaultProvider.setDefaultImage(view);
            return;
        }
        // On a cache hit the bitmap is shown at once, and the view leaves pending for the same
        // reason as above.
        Bitmap bitmap = (Bitmap) bitmapCache.get(photoId);
        if (bitmap != null) {
            pending.remove(view);
            view.setImageBitmap(bitmap);
            return;
        }
        // put replaces any earlier id for this view. If a reused view asks for 3 and then 7, only
        // 7's bitmap will be set on it.
        defaultProvider.setDefaultImage(view);
        pending.put(view, photoId);
        // While paused the view only waits in pending; resume issues the request.
        if (!paused) {
            request(photoId);
        }
    }

    private void request(final long photoId) {
        // The executor is created lazily on first use; start guards against two threads creating
        // it.
        if (loader == null) {
            start();
        }
        // Reading and decoding run on the loader thread, and the result is posted to the main
        // looper. This way deliver touches pending and views only on the main thread. A task is
        // queued for every call, even when one for the same id is already queued; the later task
        // then finds the bytes in dataCache.
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(photoId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(photoId, bitmap);
                    }
                });
            }
        });
    }

    /**
     * Runs on the loader thread. It queries the Data row whose _ID is photoId, only on a
     * data-cache miss. A missing row or a null blob is cached as an entry with null data, so the
     * Data table is not queried again for that id until the caches are cleared. In that case the
     * method returns null.
     */
    private Bitmap decode(long photoId) {
        PhotoEntry entry = (PhotoEntry) dataCache.get(photoId);
        if (entry == null) {
            byte[] data = null;
            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO}, ContactsContract.Data._ID + "=?",
                    new String[] {String.valueOf(photoId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    data = cursor.getBlob(0);
                }
                cursor.close();
            }
            entry = new PhotoEntry(data, 0);
            dataCache.put(photoId, entry);
        }
        // decodeByteArray returns null for bytes that are no image, and deliver then ignores the
        // result.
        return entry.data == null ? null : BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
    }

    private void deliver(long photoId, Bitmap bitmap) {
        // With no bitmap, waiting views keep their default image and stay in pending. A later
        // resume requests them again.
        if (bitmap == null) {
            return;
        }
        bitmapCache.put(photoId, bitmap);
        // Every pending entry is scanned, because several views can wait for one id. Entries are
        // removed through the iterator so the map can change during the loop.
        for (Iterator<Map.Entry<ImageView, Long>> it = pending.entrySet().iterator(); it.hasNext();) {
            Map.Entry<ImageView, Long> waiting = it.next();
            // getValue() is unboxed, so the ids are compared by value, not by Long identity.
            if (waiting.getValue() == photoId) {
                waiting.getKey().setImageBitmap(bitmap);
                it.remove();
            }
        }
    }

    @Override
    public void clearCache() {
        // After this, every load misses both caches and queries the Data table again.
        bitmapCache.evictAll();
        dataCache.evictAll();
    }

    /** Drops what is cached, so the next loads read the photos again. */
    @Override
    public void refresh() {
        clearCache();
    }

    @Override
    public void resume() {
        paused = false;
        // The ids are copied into a set, so each distinct id is requested once even when several
        // views wait for it. Entries leave pending only when deliver sets a bitmap.
        for (Long photoId : new java.util.HashSet<Long>(pending.values())) {
            request(photoId);
        }
    }

    @Override
    public void pause() {
        // Only new requests are held back; tasks already queued still run and deliver.
        paused = true;
    }

    @Override
    public void start() {
        // Locks on the class because loader is static and shared by every instance. The inner null
        // check means only one executor is ever created.
        synchronized (ContactPhotoManagerImpl.class) {
            if (loader == null) {
                loader = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "ContactPhotoLoader");
                        // A daemon thread does not keep the VM from exiting.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
        }
    }

    @Override
    public void onLowMemory() {
        clearCache();
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_MODERATE and the stronger levels, such as TRIM_MEMORY_COMPLETE, clear both
        // caches. Milder levels, such as TRIM_MEMORY_BACKGROUND, keep them.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearCache();
        }
    }
}
