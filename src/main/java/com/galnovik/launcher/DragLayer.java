/*
 * Holds the home screen's topmost views and routes every touch: pinches go to a scale detector, a
 * press on a widget resize frame's edge takes the gesture for resizing, a press outside an open
 * folder closes it, and the rest goes to the drag controller. setup must run before the first
 * touch, since interception reads launcher and dragController. It also maps view positions into
 * its own coordinates for drop animations, lays out children with FolderLayoutParams at pixel
 * positions, and draws the blurred wallpaper behind folders with the scroll bands on top. release
 * cancels the animators and drops the listeners.
 */
package com.galnovik.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The top layer of the home screen: it hands touches to the drag controller, holds the drag
 * view, open folders and widget resize frames, and animates dropped views to their place.
 */
public class DragLayer extends FrameLayout implements FolderLifecycle {

    /** Told when a faded-out drop view is done with. */
    interface ViewCallback {
        void onViewReady(View view);
    }

    /** Told about a pinch on the home screen. */
    interface ZoomListener {
        void onZoomIn();

        void onZoomOut();
    }

    /**
     * The drag view being animated to its drop place; clearAnimatedView removes it from this layer
     * and sets the field back to null.
     */
    View animatedView;
    /**
     * Receives a faded-out drop view; setup makes the drag controller this callback.
     */
    ViewCallback viewCallback;
    ZoomListener zoomListener;
    private Launcher launcher;
    private DragController dragController;
    private AnimatorSet dropAnimator;
    private ValueAnimator fadeAnimator;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Holds WidgetResizeFrame objects; a press that hits no frame edge empties it.
     */
    private final ArrayList resizeFrames = new ArrayList();
    /**
     * The frame whose edge the current gesture grabbed; while it is set, onTouchEvent sends every
     * event to it instead of the drag controller.
     */
    private WidgetResizeFrame currentResizeFrame;
    /**
     * Press position in this layer's coordinates; resize offsets are measured from it.
     */
    private int downX;
    private int downY;
    private boolean scrollZoneShown;
    private final Paint scrollZonePaint = new Paint();
    private final Rect hitRect = new Rect();

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With splitting off, a second finger's events go to the same target as the first, so a
        // pinch reaches this layer's detector whole.
        setMotionEventSplittingEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, new DragLayerScaleListener(this, (byte) 0));
        scrollZonePaint.setColor(0x33ffffff);
    }

    /**
     * A pinch in opens the page overview and a pinch out closes it.
     */
    public final void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
        // The drag controller becomes the view callback, so faded-out drop views are handed back
        // to it.
        viewCallback = dragController;
        // The blurred copy is made from the wallpaper set when the launcher is set up, and no
        // folder is open yet.
        WallpaperBackground wallpaper = WallpaperBackground.getInstance(launcher);
        wallpaper.refresh();
        wallpaper.setHostView(this);
        wallpaper.setDimmed(false);
        zoomListener = new ZoomListener() {
            public void onZoomIn() {
                DragLayer.this.launcher.exitOverview();
            }

            public void onZoomOut() {
                DragLayer.this.launcher.enterOverview();
            }
        };
    }

    @Override
    public final int getLeftBound() {
        return 0;
    }

    @Override
    public final int getRightBound() {
        return getWidth();
    }

    // Touch.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event reaches the scale detector first, even those later taken by a resize frame
        // or passed to the drag controller, so a pinch is seen however the gesture is routed.
        scaleDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // Edges are tested in frame-local coordinates: a press at 300,500 on a frame with left
            // 100 and top 400 is tested as 200,100. The first frame hit wins, and returning true
            // sends the rest of the gesture to onTouchEvent.
            for (int i = 0; i < resizeFrames.size(); i++) {
                WidgetResizeFrame frame = (WidgetResizeFrame) resizeFrames.get(i);
                if (frame.hitTestEdges(downX - frame.getLeft(), downY - frame.getTop())) {
                    currentResizeFrame = frame;
                    frame.beginDrag();
                    return true;
                }
            }
            // A press that hits no frame edge dismisses all frames, even when that press goes on
            // to start a drag.
            clearResizeFrames();
            Folder folder = launcher.getWorkspace().getOpenFolder();
            // A press outside an open folder closes it and takes the gesture; while a drag runs
            // this check is skipped and the press goes to the drag controller.
            if (folder != null && folder.isOpen() && !dragController.isDragging()) {
                getDescendantRect(folder, hitRect);
                if (!hitRect.contains(downX, downY)) {
                    launcher.closeFolderIfOpen();
                    return true;
                }
            }
        }
        // Otherwise the drag controller decides whether to take the gesture over.
        return dragController.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A grabbed frame takes every event until up or cancel; the handle moves by the total
        // offset from the press, not by the step since the last move.
        if (currentResizeFrame != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                currentResizeFrame.moveHandle((int) ev.getX() - downX, (int) ev.getY() - downY);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The final position is applied before cancelResize and updateFrame(true) run;
                // clearing currentResizeFrame hands later gestures back to the drag controller.
                currentResizeFrame.moveHandle((int) ev.getX() - downX, (int) ev.getY() - downY);
                currentResizeFrame.cancelResize();
                currentResizeFrame.updateFrame(true);
                currentResizeFrame = null;
            }
            return true;
        }
        return dragController.onDragTouchEvent(ev);
    }

    // Coordinates.

    /**
     * The descendant's top-left in this layer, following scrolls and transforms; returns the
     * product of the scales on the way.
     */
    private float mapToSelf(View descendant, int[] coord) {
        // Walks up from the descendant, applying each view's matrix and then its offset in its
        // parent; the descendant's own scroll is not subtracted, only its ancestors'. Example: a
        // view at left 20 in a parent at left 100 scrolled by 40 maps x 0 to 20, then to 20 + 100
        // - 40 = 80.
        float[] point = { coord[0], coord[1] };
        float scale = 1f;
        View view = descendant;
        // If this layer is not an ancestor, the walk runs to the top of the tree and the result is
        // in the root's coordinates.
        while (view != null && view != this) {
            view.getMatrix().mapPoints(point);
            // Only the x scale is multiplied in, so the returned scale assumes each view scales x
            // and y alike.
            scale *= view.getScaleX();
            point[0] += view.getLeft() - (view == descendant ? 0 : view.getScrollX());
            point[1] += view.getTop() - (view == descendant ? 0 : view.getScrollY());
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        // Rounded once at the end, so fractional offsets from scaled views do not pick up a
        // rounding error at each level.
        coord[0] = Math.round(point[0]);
        coord[1] = Math.round(point[1]);
        return scale;
    }

    public final void getLocationInDragLayer(View view, int[] loc) {
        // Starting from 0,0 gives where the view's own top-left lands in this layer.
        loc[0] = 0;
        loc[1] = 0;
        mapToSelf(view, loc);
    }

    public final void getViewLocation(View view, int[] loc) {
        // The same result as getLocationInDragLayer.
        getLocationInDragLayer(view, loc);
    }

    /**
     * The descendant's rect in this layer, unscaled; returns its scale on screen.
     */
    public final float getDescendantRect(View descendant, Rect rect) {
        int[] loc = { 0, 0 };
        float scale = mapToSelf(descendant, loc);
        // The rect keeps the view's unscaled width and height; callers multiply by the returned
        // scale to get its drawn size.
        rect.set(loc[0], loc[1], loc[0] + descendant.getWidth(), loc[1] + descendant.getHeight());
        return scale;
    }

    /**
     * Where the view shows on screen relative to this layer, translation included.
     */
    public final void getViewRect(View view, Rect rect) {
        int[] self = new int[2];
        int[] other = new int[2];
        // Uses window positions instead of walking the tree, so the view need not be a descendant,
        // and sizes the rect by measured rather than laid-out width and height.
        getLocationInWindow(self);
        view.getLocationInWindow(other);
        int left = other[0] - self[0];
        int top = other[1] - self[1];
        rect.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    // Children placed by pixel: folders at x, y, the resize frames and drag views at cellX, cellY.

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout lays children out as a FrameLayout first; children with
        // FolderLayoutParams are then placed again, customPosition choosing x and y over cellX and
        // cellY, all read as pixels.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof FolderLayoutParams) {
                FolderLayoutParams lp = (FolderLayoutParams) child.getLayoutParams();
                int x = lp.customPosition ? lp.x : lp.cellX;
                int y = lp.customPosition ? lp.y : lp.cellY;
                child.layout(x, y, x + lp.width, y + lp.height);
            }
        }
    }

    // Drop animations.

    /**
     * Moves the view from one rect to the other while scaling and fading it, then runs the
     * callback; endMode 0 removes the view, 1 fades it out first.
     */
    public final void animateView(DragView view, Rect from, Rect to, float finalAlpha,
            float finalScaleX, float finalScaleY, int duration, Interpolator motionInterpolator,
            Interpolator alphaInterpolator, Runnable onComplete, int endMode) {
        // Only one drop animates at a time: the previous set is cancelled, and Animator.cancel
        // still sends onAnimationEnd to its listeners.
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        animatedView = view;
        view.cancelAnimation();
        // Only the rects' left and top are used, for translation; size changes come from
        // finalScaleX and finalScaleY.
        ObjectAnimator move = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from.left, to.left),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from.top, to.top));
        move.setInterpolator(motionInterpolator);
        // A 0-to-1 fraction drives scale and alpha in the update listener, which is given the
        // view's scale and alpha read now, so the change starts from how the view looks at this
        // moment.
        ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f);
        fade.addUpdateListener(new DragLayerScaleUpdate(this, alphaInterpolator, view.getScaleX(),
                finalScaleX, finalScaleY, finalAlpha, view.getAlpha()));
        dropAnimator = AnimatorHelper.createAnimatorSet();
        dropAnimator.playTogether(move, fade);
        // One duration for the whole set keeps the move and the fade in step.
        dropAnimator.setDuration(duration);
        dropAnimator.addListener(new DragLayerAnimEndListener(this, onComplete, endMode));
        dropAnimator.start();
    }

    public final boolean isAnimating() {
        // False once the set has ended or if none was ever started.
        return dropAnimator != null && dropAnimator.isRunning();
    }

    final void finishAnimation() {
        clearAnimatedView(this);
    }

    /**
     * Fades the animated view out; the callback then gets it.
     */
    static void resetState(DragLayer layer) {
        // A running fade is cancelled so only one fade drives the animated view; its 150 ms
        // duration does not depend on the drop animation's duration.
        if (layer.fadeAnimator != null) {
            layer.fadeAnimator.cancel();
        }
        layer.fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        layer.fadeAnimator.setDuration(150);
        layer.fadeAnimator.addUpdateListener(new DragLayerFadeUpdate(layer));
        layer.fadeAnimator.addListener(new DragLayerEndListener(layer));
        layer.fadeAnimator.start();
    }

    static void clearAnimatedView(DragLayer layer) {
        // The view is removed only while this layer still holds it, so a view already moved
        // elsewhere stays where it is; the field is cleared either way.
        if (layer.animatedView != null && layer.animatedView.getParent() == layer) {
            layer.removeView(layer.animatedView);
        }
        layer.animatedView = null;
        layer.invalidate();
    }

    /**
     * The drop view of a finished pick is no longer needed.
     */
    public final void clearPendingDrop() {
        clearAnimatedView(this);
    }

    // Widget resize frames.

    public final void addResizeFrame(LauncherAppWidgetHostView widget, CellLayout layout) {
        // Each frame is added as a child and kept in the list, so a later press can hit-test its
        // edges.
        WidgetResizeFrame frame = new WidgetResizeFrame(getContext(), widget, layout, this);
        addView(frame, new FolderLayoutParams(-1, -1));
        resizeFrames.add(frame);
        // The frame is attached before updateFrame runs.
        frame.updateFrame(false);
    }

    private void clearResizeFrames() {
        for (int i = 0; i < resizeFrames.size(); i++) {
            // Frames leave the view tree before the list is cleared, and a resize in progress is
            // dropped with them.
            removeView((View) resizeFrames.get(i));
        }
        resizeFrames.clear();
        currentResizeFrame = null;
    }

    public final void onScreenOff() {
        // Resize frames do not outlast the screen turning off.
        clearResizeFrames();
    }

    // Edge zones shown while a drag scrolls the pages.

    public final void showScrollZone() {
        // Only sets a flag; dispatchDraw paints the bands on the next draw.
        scrollZoneShown = true;
        invalidate();
    }

    public final void hideScrollZone() {
        scrollZoneShown = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While a folder is open the blurred wallpaper lies behind it. The launcher sets no
        // wallpaper offsets, so the wallpaper is centred (scale 0.5) as the system draws it.
        WallpaperBackground wallpaper = WallpaperBackground.getInstance(getContext());
        if (wallpaper.isActive()) {
            wallpaper.drawWallpaper(canvas, getScrollX(), 0.5f, getWidth(), getHeight());
        }
        // Children draw over the wallpaper and the bands after them, so the bands lie on top of
        // everything.
        super.dispatchDraw(canvas);
        if (scrollZoneShown) {
            // The band width is read from resources on every draw; each band spans the full height
            // at one side.
            int size = getResources().getDimensionPixelSize(DimenIds.SCROLL_ZONE_SIZE);
            canvas.drawRect(0, 0, size, getHeight(), scrollZonePaint);
            canvas.drawRect(getWidth() - size, 0, getWidth(), getHeight(), scrollZonePaint);
        }
    }

    public final void release() {
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        clearResizeFrames();
        // The animated view and listeners are dropped only after both animators have been
        // cancelled.
        animatedView = null;
        viewCallback = null;
        zoomListener = null;
    }
}
