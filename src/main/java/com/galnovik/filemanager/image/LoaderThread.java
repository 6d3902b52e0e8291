/*
 * Decodes icons on its own HandlerThread named FileIconLoader, off the UI thread. requestLoading
 * posts message 0 to a handler on this thread's looper. handleMessage then walks the queue's
 * pendingRequests and looks up each path in the shared holderCache. The ImageHolder state field
 * (0, 1, 2) is what stops two requests for one path from decoding it twice. After each pass the
 * queue's handler gets a single message 2, whatever number of holders changed.
 */
package com.galnovik.filemanager.image;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import com.galnovik.filemanager.FileCategory;

import java.util.Iterator;

/**
 * The queue's loader: on each request it loads every pending request whose holder is not loaded
 * yet (an APK's icon, a picture's or video's thumbnail), marks the holder loaded (state 2), and
 * sends the queue message 2 so it binds the views.
 */
final class LoaderThread extends HandlerThread implements Handler.Callback {
    private final ImageRequestQueue queue;
    private Handler handler;

    LoaderThread(ImageRequestQueue queue) {
        super("FileIconLoader");
        this.queue = queue;
    }

    /**
     * Call this only after start(): getLooper returns null on a thread that is not yet alive. The
     * handler is created lazily, on the first call.
     */
    public void requestLoading() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Requests whose path has no holder, or whose holder is not in state 0, are skipped. So a
        // path that is already loading or already loaded is decoded once, even when several views
        // asked for it.
        Iterator iterator = queue.pendingRequests.values().iterator();
        while (iterator.hasNext()) {
            LoadRequest request = (LoadRequest) iterator.next();
            ImageHolder holder = (ImageHolder) ImageRequestQueue.holderCache.get(request.path);
            if (holder == null || holder.state != 0) {
                continue;
            }
            // State 1 marks the holder as loading while the decode runs. State 2 is set only after
            // setValue has stored the result, and that result may be null when decoding fails.
            holder.state = 1;
            holder.setValue(load(request));
            holder.state = 2;
        }
        // This is sent once per pass, even when nothing was loaded.
        queue.handler.sendEmptyMessage(2);
        return true;
    }

    private Object load(LoadRequest request) {
        // For an APK, sourceDir and publicSourceDir are pointed at the archive, so that loadIcon
        // reads the icon from that uninstalled file.
        if (request.type == FileCategory.Apk) {
            PackageManager pm = queue.context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(request.path, PackageManager.GET_ACTIVITIES);
            // An archive the PackageManager cannot parse yields null, and null becomes the
            // holder's value.
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = request.path;
            app.publicSourceDir = request.path;
            Drawable icon = app.loadIcon(pm);
            return icon;
        }
        if (request.type == FileCategory.Video) {
            // Videos get a platform frame thumbnail at MINI_KIND size, which is null when no frame
            // can be extracted.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.path, MediaStore.Images.Thumbnails.MINI_KIND);
            return bitmap;
        }
        // Every other type, pictures included, goes to a sampled decode with 96 by 96 as the
        // target size.
        return com.galnovik.filemanager.image.BitmapDecoder.decodeFileSampled(request.path, 96, 96);
    }
}
