/*
 * Process-wide holder of a blurred copy of the static system wallpaper. It loads the wallpaper at
 * creation and on refresh, and draws the blurred copy into a canvas offset by a scroll value and
 * scale, at an alpha that dimming or setAlpha controls. When a live wallpaper is set there is no
 * blurred drawable, so drawing does nothing and isActive is false. A host view, if set, is redrawn
 * when the alpha changes.
 */
package com.galnovik.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class WallpaperBackground {
    /**
     * Created on the first getInstance call and kept; the context given then is the one used from
     * that point on.
     */
    private static WallpaperBackground instance;

    private int wallpaperWidth;
    private int wallpaperHeight;
    private WallpaperManager wallpaperManager;
    private BlurredWallpaperDrawable wallpaperDrawable;
    private View hostView;
    private Context context;
    private boolean enabled = false;
    private Rect bounds;
    private float alpha = 1.0f;

    private WallpaperBackground(Context context) {
        this.context = context;
        wallpaperManager = WallpaperManager.getInstance(context);
        loadWallpaper();
    }

    public static WallpaperBackground getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperBackground(context);
        }
        return instance;
    }

    private void loadWallpaper() {
        // WallpaperManager reports no wallpaper info for a static image, so only static wallpapers
        // are blurred.
        if (wallpaperManager.getWallpaperInfo() == null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaperManager.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap localBitmap = bitmapDrawable.getBitmap();
                wallpaperWidth = localBitmap.getWidth();
                wallpaperHeight = localBitmap.getHeight();
                if (localBitmap != null) {
                    wallpaperDrawable = new BlurredWallpaperDrawable(context, localBitmap);
                    wallpaperDrawable.setBounds(0, 0, wallpaperDrawable.getIntrinsicWidth(),
                            wallpaperDrawable.getIntrinsicHeight());
                    // Bounds exist only once a blurred drawable has been built, and drawWallpaper
                    // does nothing without them.
                    bounds = new Rect();
                }
            }
            // Releases the manager's cached copy of the wallpaper now that the blurred copy
            // exists.
            wallpaperManager.forgetLoadedWallpaper();
        } else {
            // With a live wallpaper the drawable is dropped, but bounds from an earlier load are
            // kept.
            wallpaperDrawable = null;
        }
    }

    public final void refresh() {
        loadWallpaper();
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        if (hostView != null) {
            if (wallpaperDrawable != null) {
                hostView.invalidate();
            }
        }
    }

    public final void drawWallpaper(Canvas canvas, float screenWidth, float scale, int width, int height) {
        if (bounds != null) {
            if (wallpaperDrawable != null) {
                // The image is shifted left by its extra width times scale, then offset by
                // screenWidth; e.g. a 2160-pixel wallpaper in a 1080-pixel view at scale 0.5 and
                // offset 0 spans -540 to 1620. A wallpaper narrower than the view is widened to
                // the view.
                bounds.left = (int) (screenWidth - (Math.max(wallpaperWidth, width) - width) * scale);
                bounds.top = 0;
                bounds.right = Math.max(wallpaperWidth, width) + bounds.left;
                bounds.bottom = Math.max(wallpaperHeight, height);
                // Alpha from 0.0 to 1.0 is mapped to 0 to 255 for the paint.
                wallpaperDrawable.setAlpha((int) (255.0f * alpha));
                wallpaperDrawable.setBounds(bounds);
                wallpaperDrawable.draw(canvas);
            }
        }
    }

    public final void setHostView(View hostView) {
        this.hostView = hostView;
    }

    public final void setDimmed(boolean enabled) {
        boolean hasThirdPartyLiveWallpaper;
        hasThirdPartyLiveWallpaper = wallpaperManager.getWallpaperInfo() != null;
        // A live wallpaper drops the blurred drawable, so isActive stays false until a refresh
        // loads a static one.
        if (hasThirdPartyLiveWallpaper) wallpaperDrawable = null;
        this.enabled = enabled;
        // Dimming sets the alpha fully on or fully off, replacing any value from setAlpha.
        alpha = enabled ? 1.0f : 0.0f;
        if (hostView != null) {
            if (wallpaperDrawable != null) {
                hostView.invalidate();
            }
        }
    }

    public final boolean isActive() {
        return enabled && wallpaperDrawable != null;
    }
}
