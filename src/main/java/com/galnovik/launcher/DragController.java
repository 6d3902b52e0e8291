/*
 * Runs a drag gesture for the launcher. startDrag takes a bitmap, or a snapshot of a view, builds
 * one DragObject and a DragView, and tells each DragListener. Touch events then reach
 * onDragTouchEvent, where each move hit-tests the registered drop targets and may post a delayed
 * edge scroll, and the up event drops on the target under the finger. dropAt and cancelDrag both
 * report through the drag's DropCallback, and endDrag removes the drag view, notifies the
 * listeners and frees the velocity tracker. Scroll bounds and a scroll target must be set before a
 * drag moves, because onDragMove reads both.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class for initiating a drag within a view or across multiple views.
 */
public final class DragController implements DragLayer.ViewCallback {

    public static int HIDE_ON_DRAG = 0; // hide when drag
    public static int KEEP_ON_DRAG = 1; // keep when drag
    /**
     * Played once at the start of a drag, through vibrate(pattern, -1). The entries alternate off
     * and on times in milliseconds, starting with a wait.
     */
    private static final long[] VIBRATE_PATTERN = { 0L, 1L, 20L, 21L };

    /**
     * Scratch rect reused by every findDropTarget call.
     */
    private Rect hitRect;
    private IBinder windowToken;

    private View focusView; // the focus view

    private DropTarget currentDropTarget;
    private Handler handler;

    private boolean dragging;
    // x,y position when touch down
    private int touchDownX;
    private int touchDownY;

    /**
     * Shared scratch array. findDropTarget writes the target-relative drop point into it, so
     * callers read it right after the call.
     */
    private final int[] tmpLocation = new int[2];

    private InputMethodManager inputMethodManager;
    Launcher launcher;
    private DragObject dragObject;

    /**
     * Raw list of DropTarget. findDropTarget scans it from the last added to the first.
     */
    private ArrayList dropTargets;
    private ArrayList<DragListener> dragListeners;

    EdgeScrollListener scrollListener;
    private FolderLifecycle scrollBounds;
    private TouchTarget touchTarget;
    /**
     * Width in pixels of the strip inside each scroll bound that triggers an edge scroll.
     */
    private int scrollZoneSize; // the width of scroll zone

    int scrollState = 0; // 1 while an edge scroll is pending
    private DragScrollRunnable scrollRunnable;

    /**
     * Previous drag point, kept so each move can add its step length to moveDistance.
     */
    private int[] lastPosition;

    /**
     * Set when a touch lifts and cleared back to -1, which means no drop is recorded.
     */
    private long lastDropTime;
    /**
     * Path length in pixels since the last reset or scroll step. It chooses the edge scroll delay.
     */
    int moveDistance;

    private VelocityTracker velocityTracker;
    /**
     * Returned by clampToVisibleRect and overwritten on each call, so callers copy the values out
     * at once.
     */
    private int clampedPoint[];

    private Rect visibleRect;
    private final Vibrator vibrator;

    /**
     * Reads the scroll zone width from resources and fetches the vibrator. The window token,
     * scroll bounds, scroll target and drop targets are supplied later through setters.
     */
    public DragController(Launcher launcher) {
        hitRect = new Rect();
        dropTargets = new ArrayList();
        dragListeners = new ArrayList<DragListener>();
        scrollRunnable = new DragScrollRunnable(this);
        lastPosition = new int[2];
        lastDropTime = -1L;
        moveDistance = 0;
        clampedPoint = new int[2];
        visibleRect = new Rect();

        Resources res = launcher.getResources();
        this.launcher = launcher;
        handler = new Handler();
        scrollZoneSize = res
                .getDimensionPixelSize(DimenIds.SCROLL_ZONE_SIZE);
        velocityTracker = VelocityTracker.obtain();

        vibrator = (Vibrator) launcher
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Later-added targets win where targets overlap. While a folder is open, FolderLayout targets
     * are skipped for points below the folder's bottom edge. Each hit rect is moved from parent to
     * drag layer coordinates. On a hit, dropCoord becomes the point relative to the target: a
     * touch at (300, 500) on a target at (100, 400) gives (200, 100). On a miss this returns null.
     */
    private DropTarget findDropTarget(int x, int y, int[] dropCoord) {
        Rect hitRect = this.hitRect;
        ArrayList<DropTarget> dropTargets = this.dropTargets;
        int dropTargetCount = dropTargets.size();
        Folder openFolder = launcher.getWorkspace().getOpenFolder();
        for (int i = dropTargetCount - 1; i >= 0; i--) {
            DropTarget target = (DropTarget) dropTargets.get(i);
            if (target.isDropEnabled()
                    && (openFolder == null
                            || y <= openFolder.originY
                                    + openFolder.getBottomY() || !(target instanceof FolderLayout))) {
                target.getHitRect(hitRect);
                target.getLocationInDragLayer(dropCoord);
                hitRect.offset(dropCoord[0] - target.getLeft(), dropCoord[1]
                        - target.getTop());
                dragObject.x = x;
                dragObject.y = y;
                if (hitRect.contains(x, y)) {
                    dropCoord[0] = x - dropCoord[0];
                    dropCoord[1] = y - dropCoord[1];
                    return target;
                }
            }
        }

        return null;
    }

    /**
     * Moves the drag view, tracks the target under the finger, adds the step to moveDistance and
     * decides on edge scrolling.
     */
    private void onDragMove(int x, int y) {
        dragObject.dragView.updatePosition(x, y);

        int[] dropCoord = tmpLocation;
        DropTarget dropTarget = findDropTarget(x, y, dropCoord);
        dragObject.x = dropCoord[0];
        dragObject.y = dropCoord[1];

        if (dropTarget != null) {
            // Targets are notified only when the target under the finger changes, and the old
            // target is told before the new one gets onDragEnter.
            if (currentDropTarget != dropTarget) {
                if (currentDropTarget != null) {
                    currentDropTarget.onDragOver(dragObject);
                }
                dropTarget.onDragEnter(dragObject);
            }
            dropTarget.onDrop(dragObject);
        } else if (currentDropTarget != null) {
            currentDropTarget.onDragOver(dragObject);
        }

        currentDropTarget = dropTarget;

        int scaledTouchSlop = ViewConfiguration.get(launcher)
                .getScaledWindowTouchSlop();
        // Adds the straight-line step length, truncated to an int. A move from (0, 0) to (3, 4)
        // adds 5.
        moveDistance = (int) ((double) moveDistance + Math.sqrt(Math.pow(
                lastPosition[0] - x, 2D)
                + Math.pow(lastPosition[1] - y, 2D)));

        lastPosition[0] = x;
        lastPosition[1] = y;

        int scrollDelay;
        // A drag that has travelled at least the window touch slop scrolls after 500 ms; a nearly
        // still one waits 750 ms.
        if (moveDistance >= scaledTouchSlop) {
            scrollDelay = 500;
        } else {
            scrollDelay = 750;
        }

        // The zone lies strictly inside the bounds: with left bound 0 and a 40-pixel zone, x from
        // 1 to 39 counts as left. scrollState is set before startScroll, so a refused start still
        // blocks further tries until the finger leaves the zone.
        if (x < scrollBounds.getLeftBound() + scrollZoneSize
                && x > scrollBounds.getLeftBound()) {
            // left scroll
            if (scrollState == 0) {
                scrollState = 1;
                if (scrollListener
                        .startScroll(x, y, 0)) {
                    launcher.getDragLayer().showScrollZone();
                    scrollRunnable
                            .setDirection(0);
                    handler.postDelayed(scrollRunnable, scrollDelay);
                }
            }
        } else if (x > scrollBounds.getRightBound() - scrollZoneSize
                && x < scrollBounds.getRightBound()) {
            // right scroll
            if (scrollState == 0) {
                scrollState = 1;
                if (scrollListener
                        .startScroll(x, y, 1)) {
                    launcher.getDragLayer().showScrollZone();
                    scrollRunnable
                            .setDirection(1);
                    handler.postDelayed(scrollRunnable, scrollDelay);
                }
            }
        } else {
            // Leaving both zones cancels any pending scroll and hides the scroll zone.
            cancelScroll();
        }
    }

    /**
     * Drops at a drag layer point. dropped is set only when a target is hit. The callback always
     * runs, with a null view and false when no target is hit.
     */
    private void dropAt(float x, float y) {
        int[] dropCoord = tmpLocation;
        DropTarget dropTarget = findDropTarget((int) x, (int) y, dropCoord);
        dragObject.x = dropCoord[0];
        dragObject.y = dropCoord[1];

        boolean isSuccess = false;
        if (dropTarget != null) {
            dragObject.dropped = true;
            dropTarget.onDragOver(dragObject);
            // Success needs both the target and the model to accept the drag info.
            if (dropTarget.acceptDrop(dragObject)
                    && launcher.getModel()
                            .acceptsDrag(dragObject.dragInfo)) { isSuccess = true;
                dropTarget.onDragExit(dragObject);
            }
        }

        dragObject.dropCallback.onDrop((View) dropTarget, dragObject, isSuccess);
    }

    /**
     * Keeps a point inside the drag layer's visible rect. Right and bottom are exclusive, so x =
     * -20 becomes left and x = right becomes right - 1.
     */
    private int[] clampToVisibleRect(float x, float y) {
        launcher.getDragLayer().getLocalVisibleRect(visibleRect);
        clampedPoint[0] = (int) Math.max(visibleRect.left,
                Math.min(x, visibleRect.right - 1));
        clampedPoint[1] = (int) Math.max(visibleRect.top,
                Math.min(y, visibleRect.bottom - 1));
        return clampedPoint;
    }

    /**
     * endDrag recycles the tracker and sets it to null, so it is obtained again for the next
     * gesture.
     */
    private void addVelocitySample(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * With no drag running, only the velocity tracker is released, so callers can run this after
     * dropAt or cancelDrag without checking.
     */
    private void endDrag() {
        if (dragging) {
            dragging = false;
            cancelScroll();
            if (dragObject.dragView != null) {
                dragObject.dragView.remove();
                dragObject.dragView = null;
            }
            for (Iterator<DragListener> iter = (dragListeners.iterator()); iter
                    .hasNext();) {
                iter.next().onDragEnd();
            }

        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Removing the callback first stops a posted scroll even when scrollState is 0. stopScroll and
     * hiding the zone happen only while a scroll is pending, and the direction goes back to right
     * (1).
     */
    private void cancelScroll() {
        handler.removeCallbacks(scrollRunnable);
        if (scrollState == 1) {
            scrollState = 0;
            scrollRunnable.setDirection(1);
            scrollListener.stopScroll();
            launcher.getDragLayer().hideScrollZone();
        }
    }

    /**
     * Starts a drag.
     * 
     * @param bitmap
     *            The bitmap to display as the drag image.
     * @param dragLayerX
     *            The x position in the DragLayer of the left-top of the bitmap.
     * @param dragLayerY
     *            The y position in the DragLayer of the left-top of the bitmap.
     * @param dropCallback
     *            Callback to notify when drop or cancelled
     * @param dragInfo
     *            Data associated with the object being dragged
     * @param touchOffset
     *            Where the touch occurred in the bitmap
     * @param drawOffset
     *            Where the bitmap should draw relative to the cursor
     * @param initialAlpha
     *            The initial alpha of the drag view as a float between 0 and 1.
     */
    public final void startDrag(Bitmap bitmap, int dragLayerX, int dragLayerY,
            DropCallback dropCallback, Object dragInfo, Point touchOffset,
            Rect drawOffset, float initialAlpha) {
        // A locked workspace, or drag info the model refuses, starts nothing and tells no
        // listener.
        if (launcher.isWorkspaceLocked()
                || !launcher.getModel().acceptsDrag(dragInfo)) {
            return;
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) launcher
                    .getSystemService("input_method");
        }
        // Closes the soft keyboard for the window whose token was given through setWindowToken.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);

        for (Iterator<DragListener> iter = (dragListeners.iterator()); iter
                .hasNext();) {
            iter.next().onDragStart(dragInfo);
        }

        // originX/Y is the touch point relative to the bitmap's top-left corner. The offsets also
        // subtract the drawOffset corner. For a touch at (120, 300), a bitmap at (100, 260) and no
        // drawOffset, both give (20, 40).
        int originX = touchDownX - dragLayerX;
        int originY = touchDownY - dragLayerY;
        int baseX = drawOffset == null ? 0 : drawOffset.left;
        int baseY = drawOffset == null ? 0 : drawOffset.top;
        dragging = true;
        dragObject = new DragObject();
        dragObject.dropped = false;
        dragObject.xOffset = touchDownX - (baseX + dragLayerX);
        dragObject.yOffset = touchDownY - (baseY + dragLayerY);
        dragObject.dropCallback = dropCallback;
        // The drop callback is also recorded as the drag source.
        dragObject.dragSource = dropCallback;
        dragObject.dragInfo = dragInfo;
        dragObject.info = dragInfo;
        vibrator.vibrate(VIBRATE_PATTERN, -1);

        DragObject dragObject = this.dragObject;
        DragView view = new DragView(launcher, bitmap, originX, originY,
                bitmap.getWidth(), bitmap.getHeight(), initialAlpha);
        dragObject.dragView = view;

        if (touchOffset != null) {
            view.setTouchPoint(new Point(touchOffset));
        }
        if (drawOffset != null) {
            view.setBounds(new Rect(drawOffset));
        }

        // Showing the view at the touch-down point and calling onDragMove at once hit-tests the
        // start position, and may begin an edge scroll before any move arrives.
        view.show(touchDownX, touchDownY);
        onDragMove(touchDownX, touchDownY);
    }

    public final void setWindowToken(IBinder token) {
        windowToken = token;
    }

    final void setFocusView(View view) {
        focusView = view;
    }

    /**
     * Starts a drag.
     * 
     * @param view
     *            The view that is being dragged
     * @param dropCallback
     *            Callback to notify when drop or cancelled
     * @param dragInfo
     *            Data associated with the object being dragged
     * @param dragAction
     *            The drag action: either {@link DragController#HIDE_ON_DRAG} or
     *            {@link DragController#KEEP_ON_DRAG}
     */
    public final void startDrag(View view, DropCallback dropCallback,
            Object dragInfo, int dragAction) {
        if (launcher.isWorkspaceLocked()) {
            return;
        }
        if (!launcher.getModel().acceptsDrag(dragInfo)) {
            return;
        }

        view.clearFocus();
        view.setPressed(false);
        // Saves the caching flag, background color and alpha, then forces values that give an
        // opaque snapshot; they are restored once the copy is made.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        float alpha = view.getAlpha();
        view.setAlpha(1.0F);

        // A cache built with a nonzero background color is destroyed, so the rebuild uses the
        // cleared color.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        Bitmap bitmap = null;
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            Log.e("DragController", "failed getViewBitmap(" + view + ")",
                    new RuntimeException());
        } else {
            // Copies the cache so the bitmap outlives destroyDrawingCache.
            bitmap = Bitmap.createBitmap(cache);
            view.destroyDrawingCache();
            view.setAlpha(alpha);
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }

        if (bitmap != null) {
            int[] location = tmpLocation;
            launcher.getDragLayer().getLocationInDragLayer(view,
                    location);
            int dragLayerX = location[0];
            int dragLayerY = location[1];
            startDrag(bitmap, dragLayerX, dragLayerY, dropCallback, dragInfo,
                    null, // touch offset
                    null, // drawOffset
                    1.0F); // alpha
            // The copy is recycled once startDrag returns, unless it is already recycled.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // HIDE_ON_DRAG takes the source view out of layout while its snapshot is dragged; any
            // other action leaves it shown.
            if (dragAction == HIDE_ON_DRAG) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public final void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    public final void setFolderLifecycle(FolderLifecycle folder) {
        scrollBounds = folder;
    }

    public final void setScrollTarget(EdgeScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Unhandled focus moves go to this view.
     */
    public final void setScrollView(View view) {
        focusView = view;
    }

    public final void setTouchTarget(TouchTarget target) {
        touchTarget = target;
    }

    /**
     * Drops any pending edge scroll and the last drop time, as when the launcher pauses.
     */
    public final void reset() {
        cancelScroll();
        moveDistance = 0;
        clearDropTime();
    }

    /**
     * The view of a drop animation that faded out is removed now.
     */
    public final void onViewReady(View view) {
        // The view passed in must be a DragView, or the cast throws.
        finishDragView((DragView) view);
    }

    /**
     * Listeners can therefore get onDragEnd both from endDrag and from the end of a drop
     * animation.
     */
    final void finishDragView(DragView dragView) {
        dragView.remove();
        for (Iterator<DragListener> iter = (dragListeners.iterator()); iter
                .hasNext();) {
            iter.next().onDragEnd();
        }
    }

    /**
     * Add a DropTarget implementation that can receive dropped Views.
     * 
     * @param dropTarget
     *            the DropTarget that can receive a dropped View.
     */
    public final void addDropTarget(DropTarget dropTarget) {
        dropTargets.add(dropTarget);
    }

    /**
     * Notification that apps are being removed from the devices.
     * 
     * @param apps
     *            The component names of the apps being removed.
     */
    public final void updateComponents(ArrayList apps) {
        // Cancels the drag when its item is a shortcut whose intent component is among the removed
        // apps; other drag info is ignored. dragObject stays set after a drag ends, but then
        // cancelDrag finds dragging false and only releases the tracker.
        if (dragObject != null) {
            Object object = dragObject.dragInfo;
            if (object instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) object;
                if (shortcut != null && shortcut.intent != null
                        && apps.contains(shortcut.intent.getComponent())) {
                    cancelDrag();
                }
            }
        }
    }

    public final boolean isDragging() {
        return dragging;
    }

    /**
     * The action codes are MotionEvent's: 0 is down, 1 is up and 3 is cancel; other actions only
     * feed the velocity tracker. The return value is whether a drag is running.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        addVelocitySample(event);
        int action = event.getAction();
        int[] clamped = clampToVisibleRect(event.getX(), event.getY());
        int clampedX = clamped[0];
        int clampedY = clamped[1];
        switch (action) {
        case 0:
            // Records the start point that startDrag later uses to place the drag view and its
            // offsets.
            touchDownX = clampedX;
            touchDownY = clampedY;
            currentDropTarget = null;
            break;
        case 1:
            lastDropTime = System.currentTimeMillis();
            if (dragging) {
                dropAt(clampedX, clampedY);
            }
            endDrag();
            break;
        case 3:
            cancelDrag();
            break;
        }
        return dragging;
    }

    /**
     * Ignores events when no drag is running; otherwise it consumes every event.
     */
    public final boolean onDragTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        addVelocitySample(event);
        int action = event.getAction();
        int[] clamped = clampToVisibleRect(event.getX(), event.getY());
        int clampedX = clamped[0];
        int clampedY = clamped[1];
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = clampedX;
            touchDownY = clampedY;
            // A down inside either edge strip marks a scroll as pending and posts the scroll
            // runnable after 750 ms.
            if (clampedX < scrollBounds.getLeftBound() + scrollZoneSize
                    || clampedX > scrollBounds.getRightBound()
                            - scrollZoneSize) {
                scrollState = 1;
                handler.postDelayed(scrollRunnable, 750L);
            } else {
                scrollState = 0;
            }
            break;

        case MotionEvent.ACTION_UP:
            // The up point is handled as a move first, so the target state matches the drop point.
            // The pending scroll is then removed before dropping.
            onDragMove(clampedX, clampedY);
            handler.removeCallbacks(scrollRunnable);
            if (dragging) {
                dropAt(clampedX, clampedY);
            }
            endDrag();
            break;

        case MotionEvent.ACTION_MOVE:
            onDragMove(clampedX, clampedY);
            break;

        case MotionEvent.ACTION_CANCEL:
            handler.removeCallbacks(scrollRunnable);
            cancelDrag();
            break;
        }
        return true;
    }

    public final boolean forwardUnhandledMove(View view, int direction) {
        // Returns false when no focus view has been set.
        return focusView != null
                && focusView.dispatchUnhandledMove(view, direction);
    }

    /**
     * A running drag is reported as cancelled and dropped, with a null target and false. endDrag
     * runs in every case.
     */
    public final void cancelDrag() {
        if (dragging) {
            if (currentDropTarget != null) {
                currentDropTarget.onDragOver(dragObject);
            }
            dragObject.cancelled = true;
            dragObject.dropped = true;
            dragObject.dropCallback.onDrop(null, dragObject, false);
        }
        endDrag();
    }

    public final void removeDragListener(DragListener dragListener) {
        dragListeners.remove(dragListener);
    }

    public final void removeDropTarget(DropTarget dropTarget) {
        dropTargets.remove(dropTarget);
    }

    public final boolean isDragInProgress() {
        return dragging;
    }

    final void clearDropTime() {
        lastDropTime = -1L;
    }
}
