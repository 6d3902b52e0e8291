/*
 * Worker task that produces one thumbnail bitmap for an ImageTag and posts it to its handler. It
 * checks the loader's memory cache first, then picks a source by path scheme. Local files are
 * decoded with a bounds pass and cropped to the target size. http paths go through the disk cache
 * and a network fetch, and resource or content URIs go through BitmapDecoder. A non-null result
 * may be masked, is stored in the memory cache if the path is still absent, and is sent as the
 * message object; call returns the tag's path.
 */
package com.galnovik.filemanager.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;

import com.belvodor.core.HttpPoster;
import com.belvodor.core.Logger;
import com.belvodor.core.StreamUtils;

import java.io.File;
import java.util.concurrent.Callable;

final class LoadTask implements Callable {
    private ImageTag tag;
    final ImageLoader loader;
    private Handler handler;

    public LoadTask(final ImageLoader loader, final Handler handler, final ImageTag tag) {
        this.loader = loader;
        this.tag = tag;
        this.handler = handler;
    }

    @Override
    public final Object call() {
        final Message message = new Message();
        final String path = this.tag.path;
        final int width = this.tag.width;
        final int height = this.tag.height;
        final boolean applyMask = this.tag.applyMask;
        Logger.debug("getBitmap:" + this.tag);
        Bitmap bitmap;
        // A memory cache hit skips every decoding branch and is posted as is.
        final Bitmap cachedBitmap = bitmap = this.loader.getCachedBitmap(path);
        if (cachedBitmap == null) {
            if (path.startsWith("file://")) {
                String substring;
                if (path.startsWith("file://")) {
                    substring = path.substring("file://".length());
                } else {
                    substring = path;
                }
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(substring, options);
                options.inJustDecodeBounds = false;
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                // The smaller of the two ratios is used so the decoded image stays at least as
                // large as the target on both sides. For a 4000×3000 photo and a 270×270 target,
                // the ratios 14 and 11 give 11.
                int inSampleSize = outWidth / width;
                int height2 = outHeight / height;
                if (inSampleSize >= height2) {
                    inSampleSize = height2;
                }
                int inSampleSize2;
                if (inSampleSize > 0) {
                    inSampleSize2 = inSampleSize;
                } else {
                    inSampleSize2 = 1;
                }
                options.inSampleSize = inSampleSize2;
                // extractThumbnail scales and center-crops to exactly width×height, and option 2
                // lets it recycle the full decoded bitmap.
                bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(substring, options), width, height, 2);
                if (bitmap != null) {
                    Logger.info("bitmap.getByteCount(): " + bitmap.getByteCount());
                }
            } else if (path.startsWith("http://")) {
                final String cachePath = ImageCacheDir.getCachePath(path);
                if (StreamUtils.exists(cachePath)) {
                    final ImageCacheDir fileCache = this.loader.fileCache;
                    // Each reuse of a cached download sets its file modification time to now.
                    new File(cachePath).setLastModified(System.currentTimeMillis());
                    final Context context = this.loader.context;
                    bitmap = BitmapDecoder.decodeFileSampled(cachePath, width, height);
                } else {
                    final byte[] bytes = HttpPoster.fetch(path);
                    // A failed or empty download leaves bitmap null, since cachedBitmap is null on
                    // this path. When the bytes cannot be written to the cache file, they are
                    // decoded straight from memory instead.
                    if (bytes == null || bytes.length <= 0) {
                        bitmap = cachedBitmap;
                    } else if (StreamUtils.writeFile(cachePath, bytes)) {
                        final Context context2 = this.loader.context;
                        bitmap = BitmapDecoder.decodeFileSampled(cachePath, width, height);
                    } else {
                        final Context context3 = this.loader.context;
                        bitmap = BitmapDecoder.decodeBytesSampled(bytes, width, height);
                    }
                }
            } else if (path.startsWith("android.resource://")) {
                final Context context4 = this.loader.context;
                bitmap = BitmapDecoder.decodeUriSampled(context4, path, width, height);
            } else if (path.startsWith("content://")) {
                final Context context5 = this.loader.context;
                bitmap = BitmapDecoder.decodeUriSampled(context5, path, width, height);
            } else {
                // Unknown schemes produce no bitmap.
                bitmap = cachedBitmap;
            }
            if (bitmap != null) {
                if (applyMask && this.loader.maskDrawable != null) {
                    // Keep only the parts of the bitmap covered by the mask drawable
                    final Drawable mask = this.loader.maskDrawable;
                    final int width2 = bitmap.getWidth();
                    final int height3 = bitmap.getHeight();
                    Logger.debug("width:%d, height:%d", width2, height3);
                    mask.setBounds(0, 0, width2, height3);
                    Bitmap.Config config;
                    // An opaque mask (-1) needs no alpha channel, so RGB_565 is used; any other
                    // opacity needs ARGB_8888 to keep transparency.
                    if (mask.getOpacity() != -1) {
                        config = Bitmap.Config.ARGB_8888;
                    } else {
                        config = Bitmap.Config.RGB_565;
                    }
                    final Bitmap maskBitmap = Bitmap.createBitmap(width2, height3, config);
                    mask.draw(new Canvas(maskBitmap));
                    final Paint paint = new Paint();
                    final Bitmap source = bitmap;
                    bitmap = Bitmap.createBitmap(width2, height3, config);
                    final Canvas canvas;
                    (canvas = new Canvas(bitmap)).drawBitmap(source, 0.0f, 0.0f, paint);
                    // DST_IN keeps the photo pixels already drawn and scales their alpha by the
                    // mask's alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                }
                // Another task may have stored the same path in the meantime; in that case the
                // bitmap already stored is kept.
                if (this.loader.getCachedBitmap(path) == null) {
                    this.loader.memoryCache.put(path, bitmap);
                }
            }
        }
        message.obj = bitmap;
        // No message is sent when loading failed, so the view keeps its current image.
        if (message.obj != null) {
            this.handler.sendMessage(message);
        }
        return this.tag.path;
    }
}
