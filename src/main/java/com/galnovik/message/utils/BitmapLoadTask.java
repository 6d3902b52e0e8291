/*
 * Runs on the loader's thread pool to produce the bitmap for one tag and pass it to a Handler.
 * call() checks the shared ImageLoader cache first. On a miss, getBitmap decodes the image by the
 * tag's scheme, masks it if asked, and the result is cached. A non-null bitmap is posted as
 * Message.obj to the handler, which applies it on its own thread; a null result posts nothing.
 */
package com.galnovik.message.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.belvodor.io.ActivityUtils;
import com.belvodor.io.HttpBitmapLoader;

import java.util.concurrent.Callable;

final class BitmapLoadTask implements Callable
{
	final ImageLoader loader;
	private String tag;
	private Handler handler;

	public BitmapLoadTask(ImageLoader loader, Handler handler, String tag) {
		this.loader = loader;
		this.tag = tag;
		this.handler = handler;
	}

	@Override
	public final Object call() {
        Message message = new Message();
        Bitmap bitmap = null;

        // The tag is the cache key with any mask prefix included, so the masked and unmasked forms
        // of one URL are cached as separate entries.
        bitmap = this.loader.getCachedBitmap(tag);
        if (bitmap == null) {
            bitmap = getBitmap(tag);
            if (bitmap != null)
                loader.cacheBitmap(tag, bitmap);
        } else {
            loader.cacheBitmap(tag, bitmap);
        }

        message.obj = bitmap;
        if (message.obj != null) {
            handler.sendMessage(message);
        }
        // The tag becomes the Future's result, but ImageLoader discards the Future that submit
        // returns.
        return tag;
    }

	private Bitmap getBitmap(String path) {
        // A leading "1" or "2" marks a masked image; "1" selects the round mask
        boolean roundMask = false;
        boolean mask = false;
        if (path.startsWith("1")) {
            mask = true;
            roundMask = true;
            path = path.substring(1);
        } else if (path.startsWith("2")) {
            mask = true;
            roundMask = false;
            path = path.substring(1);
        }

        Bitmap bitmap = null;
        // A path that matches none of these four prefixes leaves bitmap null, so call() caches and
        // posts nothing.
        if (path.startsWith("file://")) {
            bitmap = ActivityUtils.decodeBitmap(this.loader.context, path, this.loader.thumbnailWidth);
        } else if (path.startsWith("http://")) {
            bitmap = HttpBitmapLoader.load(path);
        } else if (path.startsWith("android.resource://")) {
            bitmap = SampledBitmapDecoder.decodeSampledBitmap(this.loader.context,
                    path,
                    this.loader.thumbnailHeight);
        } else if (path.startsWith("content://")){
            bitmap = SampledBitmapDecoder.decodeSampledBitmap(this.loader.context,
                    path,
                    this.loader.thumbnailHeight);
        }

        if (bitmap != null && mask) {
            Drawable d = roundMask ? this.loader.roundMask : this.loader.squareMask;
            int bgwidth = bitmap.getWidth();
            int bgheight = bitmap.getHeight();
            d.setBounds(0, 0, bgwidth, bgheight);
            // getOpacity returns a PixelFormat value, where -1 is OPAQUE; a non-opaque mask needs
            // an alpha channel, so it gets ARGB_8888 and an opaque one gets RGB_565.
            Config bgType = d.getOpacity() != -1 ? Config.ARGB_8888
                    : Config.RGB_565;
            Bitmap b = Bitmap.createBitmap(bgwidth, bgheight, bgType);
            Canvas canvas = new Canvas(b);
            d.draw(canvas);
            Paint paint = new Paint();
            Bitmap bitm = Bitmap.createBitmap(bgwidth, bgheight, bgType);
            Canvas c = new Canvas(bitm);
            c.drawBitmap(bitmap, 0, 0, paint);
            // DST_IN keeps the photo's pixels, already drawn into bitm, only where the mask in b
            // has alpha, scaled by that alpha, so the image takes the mask's shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawBitmap(b, 0, 0, paint);
            bitmap = bitm;
        }
		return bitmap;
	}
}
