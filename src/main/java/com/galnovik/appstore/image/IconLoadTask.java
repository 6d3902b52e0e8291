/*
 * An AsyncTask that loads an app icon from a URL and clips it to the shape of a mask drawable.
 * doInBackground first looks for a live SoftReference in the static bitmapCache, keyed by icon
 * name. On a miss it downloads the icon, scales it to the mask's size and composites it with
 * SRC_IN. It then caches the result softly and writes the unclipped download as a PNG into the
 * icons directory. onPostExecute passes the bitmap, possibly null, to the IconCallback. Execute
 * with the icon URL, then the file name.
 */
package com.galnovik.appstore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import com.galnovik.appstore.DimenRes;
import com.galnovik.appstore.DrawableRes;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public final class IconLoadTask extends AsyncTask {

    private Bitmap frame;
    private int iconSize;
    private IconCallback listener;

    /**
     * Both caches are static, so all tasks share them; they are created by the first construction
     * only.
     */
    static LruCache iconCache;
    static HashMap bitmapCache;

    boolean loaded = false;

    public IconLoadTask(IconCallback listener, Context context) {
        iconSize = (int) context.getResources()
                .getDimensionPixelSize(DimenRes.icon_size);
        frame = BitmapFactory.decodeResource(context.getResources(),
                DrawableRes.icon_mask);

        this.listener = listener;
        if (bitmapCache == null) {
            bitmapCache = new HashMap();
        }
        if (iconCache == null) {
            // The budget is in kilobytes, to match IconMemoryCache.sizeOf. A 64 MB heap gives
            // 65536 KB, so the cache holds 8192 KB.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            iconCache = new IconMemoryCache(this, cacheSize);
        }
    }

    @Override
    protected final void onPreExecute() {
        IconCallback listener = this.listener;
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String iconUrl = ((String[]) params)[0];
        String iconName = ((String[]) params)[1];

        // The icon name is both the cache key and the name of the file saved on disk.
        String path = iconName;
        Bitmap bitmap = null;
        if (bitmapCache.containsKey(path)) {
            SoftReference ref = (SoftReference) bitmapCache.get(path);
            bitmap = (Bitmap) ref.get();
            if (bitmap != null) {
                String log = "getDrawableFromRAM " + path;
            } else {
                // A reference the garbage collector has cleared is removed, so the lookup falls
                // through to a download.
                bitmapCache.remove(path);
                bitmap = null;
            }
        }

        if (bitmap == null) {
            return downloadIcon(iconUrl, iconName);
        }
        return bitmap;
    }

    private Bitmap downloadIcon(String url, String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new URL(url).openConnection()
                    .getInputStream());
            if (bitmap != null) {
                // clip the downloaded icon to the shape of the frame
                Paint paint = new Paint();
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                // Scales only when the size differs from the mask, to avoid an extra copy.
                Bitmap scaled = bitmap.getWidth() == frame.getWidth() && bitmap.getHeight() == frame.getHeight()
                        ? bitmap
                        : Bitmap.createScaledBitmap(bitmap, frame.getWidth(), frame.getHeight(), true);
                Bitmap bitmapFrame = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapFrame);
                // The mask is drawn first as the destination. SRC_IN then keeps the icon's colours
                // only where the mask is opaque, using the mask's alpha.
                canvas.drawBitmap(frame, 0.0F, 0.0F, paint);
                paint.setXfermode(xfermode);
                canvas.drawBitmap(scaled, 0.0F, 0.0F, paint);
                paint.setXfermode(null);

                // Stores the result only when there is no live entry, so a bitmap another task
                // cached is not replaced.
                if (!bitmapCache.containsKey(path)
                        || ((SoftReference) bitmapCache.get(path)).get() == null) {
                    bitmapCache.put(path, new SoftReference(bitmapFrame));
                }

                // A ".noCach" marker file in the icons directory turns off the disk write.
                File file = new File(getIconDir(), ".noCach");
                if (!file.exists()) {
                    try {
                        FileOutputStream fos = new FileOutputStream(new File(
                                getIconDir(), path));
                        // The original downloaded bitmap is saved, not the clipped one.
                        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String log = "dloadDrawableFromNet " + path;
                return bitmapFrame;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap) o;
        listener.onIconLoaded(bitmap);
        super.onPostExecute(bitmap);
    }

    /**
     * Creates the directory and its ".nomedia" marker only when the directory does not exist yet.
     */
    private static File getIconDir() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "examplevendor/icons");
        if (!dir.exists()) {
            try {
                dir.mkdirs();
                File nomiedia = new File(dir, ".nomedia");
                if (!nomiedia.exists()) {
                    nomiedia.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dir;
    }
}
