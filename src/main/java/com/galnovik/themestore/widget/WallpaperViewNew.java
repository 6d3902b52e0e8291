/*
 * Full-screen view that draws three ThumbnailDrawer panels: the center one in canvasArea, and
 * same-sized left and right neighbours placed against its edges when its edges leave room. onDraw
 * needs canvasArea to have been assigned. The panels read containerWidth and containerHeight to
 * skip drawing off-screen rectangles. Like WallpaperView, it measures itself to the screen size.
 */
package com.galnovik.themestore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class WallpaperViewNew extends View {

    private final ThumbnailDrawer centerDrawer;
    private final ThumbnailDrawer rightDrawer;
    private final ThumbnailDrawer leftDrawer;

    private int containerShowingWidth;

    int containerWidth;
    int containerHeight;

    private Rect canvasArea = null;

    public WallpaperViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        centerDrawer = new ThumbnailDrawer(this);
        rightDrawer = new ThumbnailDrawer(this);
        leftDrawer = new ThumbnailDrawer(this);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With every offset at zero, the neighbours sit exactly against the center panel's edges.
        int centerOffset = 0;
        int leftOffset = 0;
        int rightOffset = 0;

        // A left panel is drawn only when the center panel starts right of x 0. Example: center
        // left 100 and width 600 give a left panel from -500 to 100, which is partly visible.
        if (canvasArea.left + centerOffset > 0) {
            Rect rectLeft = new Rect();
            rectLeft.right = canvasArea.left + leftOffset;
            rectLeft.left = rectLeft.right - canvasArea.width();
            rectLeft.top = canvasArea.top;
            rectLeft.bottom = rectLeft.top + canvasArea.height();
            leftDrawer.draw(canvas, rectLeft);
        }

        centerDrawer.draw(canvas, canvasArea);

        // A right panel is drawn only when the center panel ends within the showing width;
        // ThumbnailDrawer still skips it if it lies past the container.
        if (canvasArea.right + centerOffset <= containerShowingWidth) {
            Rect rectRight = new Rect();
            rectRight.left = canvasArea.right + rightOffset;
            rectRight.right = rectRight.left + canvasArea.width();
            rectRight.top = canvasArea.top;
            rectRight.bottom = rectRight.top + canvasArea.height();
            rightDrawer.draw(canvas, rectRight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point size = getScreenSize(getContext());
        int width = size.x;
        int height = size.y;
        setMeasuredDimension(width, height);
    }
}
