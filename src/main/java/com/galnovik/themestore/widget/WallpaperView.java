/*
 * Full-screen view showing one wallpaper bitmap through WallpaperDrawer, shifted horizontally by
 * an offset. slideTo sets the offset at once, or in ten animated steps through StepHandler and
 * WallpaperScroller. setContainerSize must run before the first draw or slide, because it fills
 * the sizes and canvasArea that onDraw and getScaledWidth read. The view measures itself to the
 * screen size whatever the parent asks.
 */
package com.galnovik.themestore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.belvodor.core.Logger;

public class WallpaperView extends View {
    /**
     * Width of canvasArea, in view pixels.
     */
    private int containerShowingWidth;
    /**
     * Package-private so WallpaperDrawer can test visibility against them.
     */
    int containerWidth;
    int containerHeight;
    private boolean thumbnailMode;
    /**
     * Area of the canvas the wallpaper is drawn into.
     */
    private Rect canvasArea = null;
    final WallpaperDrawer drawer = new WallpaperDrawer(this);

    public WallpaperView(Context context) {
        this(context, null);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Point getScreenSize(Context context) {
        Point size = new Point();
        Resources mSystem = Resources.getSystem();
        DisplayMetrics mRealDisplayMetrics = mSystem.getDisplayMetrics();
        size.x = mRealDisplayMetrics.widthPixels;
        size.y = mRealDisplayMetrics.heightPixels;
        int realWidth = size.x;
        int realHeight = size.y;
        try {
            // fails when the context is not an Activity; system metrics are kept then
            Activity inst = (Activity) context;
            inst.getWindowManager().getDefaultDisplay().getSize(size);
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Half of the height left over when the showing width is scaled at the container's aspect.
     * Example: 1080x1920 with showing width 540 gives (1920 - 960) / 2 = 480.
     */
    private int getVerticalMargin() {
        return (containerHeight - (containerShowingWidth * containerHeight / containerWidth)) / 2;
    }

    /**
     * With canvasArea as tall as the container this equals containerShowingWidth.
     */
    final int getScaledWidth() {
        return this.containerHeight * containerShowingWidth / canvasArea.height();
    }

    public final void slideTo(float direction, boolean keepOnEdge) {
        // direction in [-1, 1] selects a point within half the spare width, and the int cast
        // truncates it. Example: width 1080, scaled width 720 and direction 0.5 give 90.
        int newOffSet = (int) (direction * (containerWidth - getScaledWidth()) / 2);
        int offsetX = drawer.offset;
        if (keepOnEdge) {
            WallpaperScroller scroller = new WallpaperScroller(this);
            // Animates by the difference from the current offset, so the slide ends exactly at
            // newOffSet; the scroller serves as both listener and target.
            new StepHandler(scroller, scroller, newOffSet - offsetX).sendEmptyMessage(0);
        } else {
            drawer.offset = newOffSet;
            invalidate();
        }
    }

    public final void setContainerSize(int containerWidth, int containerHeight,
            int containerShowingWidth) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.containerShowingWidth = containerShowingWidth;
        // With thumbnailMode false, canvasArea always spans the full height from x 0 to the
        // showing width.
        this.thumbnailMode = false;
        this.canvasArea = thumbnailMode ? new Rect(0, getVerticalMargin(), containerShowingWidth,
                this.containerHeight - getVerticalMargin()) : new Rect(0, 0, containerShowingWidth,
                this.containerHeight);
        Logger.debug(
                "mContainerWidth:%d, mContainerHeight:%d, mContainerShowingWidth:%d,mThumbnailMode:%s,mCanvasVisiableArea:%s",
                this.containerWidth, this.containerHeight, containerShowingWidth, thumbnailMode,
                canvasArea);
    }

    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            WallpaperDrawer wd = drawer;
            // Only a different bitmap resets the offset to the center; the same bitmap keeps its
            // offset but still redraws. A null bitmap is ignored.
            if (wd.bitmap != bitmap) {
                wd.bitmap = bitmap;
                wd.offset = 0;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas, canvasArea);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point size = getScreenSize(getContext());
        int width = size.x;
        int height = size.y;
        // The measure specs are ignored.
        setMeasuredDimension(width, height);
    }
}
