/*
 * Shows a frame with four edge handles around a home-screen app widget and turns edge drags into a
 * new cell span and position. hitTestEdges picks the dragged edges and caches the frame's bounds,
 * and beginDrag resets the drag. Each moveHandle call clamps the drag, resizes the frame in
 * pixels, then calls commitResize, which turns the pixel drag into whole-cell changes once it
 * passes two thirds of a cell. updateFrame re-fits the frame around the widget, and cancelResize
 * re-applies the current spans. Cells applied so far are kept in offsetX and offsetY across drags.
 */
package com.galnovik.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class WidgetResizeFrame extends FrameLayout {
    /**
     * Shared by every frame: commitResize fills it with the new size in dp, and updateWidgetSize
     * reads it as the widget's minimum and maximum size.
     */
    private static Rect tempRect = new Rect();
    final int animDuration = 150;
    final int handleDp = 24;
    /**
     * Alpha given to the handles of edges that are not being dragged; 0 hides them.
     */
    final float baseAlpha = 0f;
    /**
     * Fraction of a cell the drag must pass, beyond the cells already applied, before commitResize
     * rounds it into a span change.
     */
    final float dragThreshold = .66f;
    private Launcher launcher;
    private CellLayout cellLayout;
    private LauncherAppWidgetHostView widgetView;
    private Workspace workspace;
    private DragLayer dragLayer;
    private ImageView handleLeft;
    private ImageView handleRight;
    private ImageView handleTop;
    private ImageView handleBottom;
    private int handleHalfPx;
    /**
     * offsetX and offsetY count the whole cells the dragged edges have moved so far; beginDrag
     * turns them into targetDx and targetDy so later drags continue from there.
     */
    private int offsetX;
    private int offsetY;
    private int targetDx;
    private int targetDy;
    /**
     * dragX and dragY are the clamped pixel drag of the current gesture, set by moveHandle.
     */
    private int dragX;
    private int dragY;
    private int touchSlop;
    private boolean leftResize;
    private boolean rightResize;
    private boolean topResize;
    private boolean bottomResize;
    private int cachedWidth;
    private int cachedHeight;
    private int cachedLeft;
    private int cachedTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * topOverflow is how far the frame starts above the drag layer, and bottomOverflow is minus
     * how far it runs past the bottom; both shift the touch zones in hitTestEdges.
     */
    private int topOverflow = 0;
    private int bottomOverflow = 0;
    private int minSpanX;
    private int minSpanY;
    private int resizeMode;
    /**
     * Direction of the last resize on each axis, -1 for left or up and 1 for right or down, passed
     * to CellLayout.resizeWidget; lastCellDelta keeps it for the overwrite call.
     */
    int[] cellDelta = new int[2];
    int[] lastCellDelta = new int[2];

    public WidgetResizeFrame(Context context, LauncherAppWidgetHostView widgetView,
                             CellLayout cellLayout, DragLayer dragLayer) {
        super(context);

        launcher = (Launcher) context;
        this.cellLayout = cellLayout;
        this.widgetView = widgetView;
        this.resizeMode = widgetView.getAppWidgetInfo().resizeMode;
        this.dragLayer = dragLayer;
        this.workspace = (Workspace) dragLayer.findViewById(ViewIds.WORKSPACE);

        // Smallest spans for the widget; commitResize clamps shrinking so that the spans stop at
        // these values.
        int[] stats = Launcher.computeMinWidgetSpan(launcher, widgetView.getAppWidgetInfo());
        minSpanX = stats[0];
        minSpanY = stats[1];
        setBackgroundResource(DrawableIds.RESIZE_FRAME_BACKGROUND);
        setPadding(0, 0, 0, 0);

        LayoutParams symmetricLP;
        handleLeft = new ImageView(context);
        handleLeft.setImageResource(DrawableIds.HANDLE_LEFT);
        symmetricLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(handleLeft, symmetricLP);

        handleRight = new ImageView(context);
        handleRight.setImageResource(DrawableIds.HANDLE_RIGHT);
        symmetricLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(handleRight, symmetricLP);

        handleTop = new ImageView(context);
        handleTop.setImageResource(DrawableIds.HANDLE_TOP);
        symmetricLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(handleTop, symmetricLP);

        handleBottom = new ImageView(context);
        handleBottom.setImageResource(DrawableIds.HANDLE_BOTTOM);
        symmetricLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(handleBottom, symmetricLP);

        // Default widget padding from the framework; updateFrame subtracts it so the frame fits
        // the visible widget content rather than its padded bounds.
        Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(context,
                widgetView.getAppWidgetInfo().provider, null);
        paddingLeft = padding.left;
        paddingTop = padding.top;
        paddingRight = padding.right;
        paddingBottom = padding.bottom;

        // Only an exact horizontal or vertical mode hides a pair of handles; any other mode keeps
        // all four visible.
        if (resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
            handleTop.setVisibility(View.GONE);
            handleBottom.setVisibility(View.GONE);
        } else if (resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
            handleLeft.setVisibility(View.GONE);
            handleRight.setVisibility(View.GONE);
        }

        Resources resources = launcher.getResources();
        float density = resources.getDisplayMetrics().density;
        // Example: at density 2.0 the handle half size is ceil(24 * 2) = 48 px, and the touch zone
        // along each edge is 96 px.
        handleHalfPx = (int) Math.ceil(handleDp * density);
        touchSlop = 2 * handleHalfPx;

        cellLayout.bindWidget(widgetView);
    }

    /**
     * On API 16 and up, reports the size held in tempRect to the widget as both its minimum (left,
     * top) and maximum (right, bottom).
     */
    static void updateWidgetSize(AppWidgetHostView widget) {
        if (Build.VERSION.SDK_INT >= 16) {
            if (tempRect == null) tempRect = new Rect();

            widget.updateAppWidgetSize(null, tempRect.left, tempRect.top,
                    tempRect.right, tempRect.bottom);
        }
    }

    /**
     * Converts the pixel drag into whole-cell changes. The drag plus targetDx, divided by the cell
     * pitch, minus the cells already applied, gives the pending fraction, which is rounded once it
     * passes dragThreshold. Example: pitch 100 px, offsetX 0 and dragX 70 give 0.7, so one cell is
     * applied. offsetX then becomes 1, so dragX 120 gives 0.2 and nothing more happens until dragX
     * passes 166. With shouldOverWrite the current spans are applied even when nothing changed,
     * using lastCellDelta.
     */
    private void commitResize(boolean shouldOverWrite) {
        int cellWidth = cellLayout.getCellWidth() + cellLayout.getWidthGap();
        int cellHeight = cellLayout.getCellHeight() + cellLayout.getHeightGap();
        int hSpanDelta = 0;
        int vSpanDelta = 0;
        int xOffset = dragX + targetDx;
        int yOffset = dragY + targetDy;

        float hSpanIncF = 1f * xOffset / cellWidth - offsetX;
        float vSpanIncF = 1f * yOffset / cellHeight - offsetY;

        CellLayout cl = cellLayout;
        int xCount = CellLayout.getCountX();
        cl = cellLayout;
        int yCount = CellLayout.getCountY();
        if (Math.abs(hSpanIncF) > dragThreshold) {
            hSpanDelta = Math.round(hSpanIncF);
        }
        if (Math.abs(vSpanIncF) > dragThreshold) {
            vSpanDelta = Math.round(vSpanIncF);
        }

        if (shouldOverWrite || hSpanDelta != 0 || vSpanDelta != 0) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
            int spanX = lp.cellHSpan;
            int spanY = lp.cellVSpan;
            boolean dragUseTmpCoords = lp.useTmpCoords;
            // While the layout uses temporary coordinates, the widget's current cell is the tmp
            // cell, so the resize starts from it.
            int cellX = dragUseTmpCoords ? lp.tmpCellX : lp.cellX;
            int cellY = dragUseTmpCoords ? lp.tmpCellY : lp.cellY;

            int cellXInc = 0;
            int cellYInc = 0;
            int hSpanIncB = 0;
            int vSpanIncB = 0;
            // For the left edge, cellXInc keeps the cell from moving left of column 0 or right of
            // where minSpanX allows. Example: cellX 2, span 3, minSpanX 1 and delta -1 give
            // cellXInc -1 and a span change of +1, so the widget becomes cell 1 with span 4.
            if (leftResize) {
                int hSpanInc = Math.max(-cellX, hSpanDelta);
                cellXInc = Math.min(lp.cellHSpan - minSpanX, hSpanInc);
                // Moving the left edge changes the span by the opposite amount.
                hSpanInc = Math.min(cellX, hSpanDelta * -1);
                hSpanDelta = Math.max(-(lp.cellHSpan - minSpanX), hSpanInc);
                hSpanIncB = -hSpanDelta;
            } else if (rightResize) {
                // For the right edge, growth stops at the last column and shrinking stops at
                // minSpanX. Example: 4 columns, cellX 1, span 2 and delta 3 give a span change of
                // 1.
                int hSpanInc = Math.min(xCount - (cellX + spanX), hSpanDelta);
                hSpanDelta = Math.max(-(lp.cellHSpan - minSpanX), hSpanInc);
                hSpanIncB = hSpanDelta;
            }
            // The top and bottom edges follow the same rules on rows.
            if (topResize) {
                int vSpanInc = Math.max(-cellY, vSpanDelta);
                cellYInc = Math.min(lp.cellVSpan - minSpanY, vSpanInc);
                // Moving the top edge changes the span by the opposite amount.
                vSpanInc = Math.min(cellY, vSpanDelta * -1);
                vSpanDelta = Math.max(-(lp.cellVSpan - minSpanY), vSpanInc);
                vSpanIncB = -vSpanDelta;
            } else if (bottomResize) {
                int vSpanInc = Math.min(yCount - (cellY + spanY), vSpanDelta);
                vSpanDelta = Math.max(-(lp.cellVSpan - minSpanY), vSpanInc);
                vSpanIncB = vSpanDelta;
            }
            // The direction is reset on each call, so an axis that is not being dragged reports 0.
            cellDelta[0] = 0;
            cellDelta[1] = 0;
            if (leftResize || rightResize) {
                spanX += hSpanDelta;
                cellX += cellXInc;
                if (hSpanIncB != 0) {
                    cellDelta[0] = leftResize ? -1 : 1;
                }
            }
            if (topResize || bottomResize) {
                spanY += vSpanDelta;
                cellY += cellYInc;
                if (vSpanIncB != 0) {
                    cellDelta[1] = topResize ? -1 : 1;
                }
            }

            // Only a real change or an overwrite reaches resizeWidget; an overwrite reuses the
            // direction of the last real change instead of the fresh cellDelta.
            if (shouldOverWrite || vSpanIncB != 0 || hSpanIncB != 0) {
                if (shouldOverWrite) {
                    cellDelta[0] = lastCellDelta[0];
                    cellDelta[1] = lastCellDelta[1];
                } else {
                    lastCellDelta[0] = cellDelta[0];
                    lastCellDelta[1] = cellDelta[1];
                }
                if (cellLayout.resizeWidget(cellX, cellY, spanX, spanY,
                        widgetView, cellDelta, shouldOverWrite)) {
                    // On success, the new cell and spans are stored as tmp coordinates, and the
                    // applied change is added to the offsets so the next fraction is measured from
                    // the new edge.
                    lp.tmpCellX = cellX;
                    lp.tmpCellY = cellY;
                    lp.cellHSpan = spanX;
                    lp.cellVSpan = spanY;

                    offsetY += vSpanIncB;
                    offsetX += hSpanIncB;


                    if (!shouldOverWrite) {
                        // Widget size in dp, counted from the cells and the gaps between them.
                        // Example: span 2, 160 px cells, a 16 px gap and density 2 give (320 + 16)
                        // / 2 = 168 dp.
                        float density = getResources().getDisplayMetrics().density;
                        int w = (int) ((spanX * cellLayout.getCellWidth()
                                + (spanX - 1) * cellLayout.getWidthGap()) / density);
                        int h = (int) ((spanY * cellLayout.getCellHeight()
                                + (spanY - 1) * cellLayout.getHeightGap()) / density);
                        tempRect.set(w, h, w, h);
                        updateWidgetSize(widgetView);
                    }
                }
                // The widget is laid out again even when resizeWidget returns false.
                widgetView.requestLayout();
            }
        }
    }

    /**
     * Re-applies the current spans through commitResize with shouldOverWrite, then lays out the
     * frame.
     */
    public void cancelResize() {
        commitResize(true);
        requestLayout();
    }

    /**
     * Fits the frame around the widget in drag-layer pixels: the cell layout's offset minus the
     * workspace scroll, plus the widget's position. The frame is widened by handleHalfPx on each
     * side and narrowed by the widget padding. Example: a 300 px widget with padding 8 and 8 and
     * handleHalfPx 48 gets a 380 px frame. Here the layout params' cellX and cellY hold pixel x
     * and y.
     */
    public void updateFrame(boolean animate) {
        FolderLayoutParams lp = (FolderLayoutParams) getLayoutParams();
        int drawX = cellLayout.getLeft() + dragLayer.getPaddingLeft() - workspace.getScrollX();
        int drawY = cellLayout.getTop() + dragLayer.getPaddingTop() - workspace.getScrollY();

        int newWidth = widgetView.getWidth() + 2 * handleHalfPx;
        newWidth -= paddingLeft + paddingRight;
        int newHeight = widgetView.getHeight() + 2 * handleHalfPx;
        newHeight -= paddingTop + paddingBottom;

        int newX = drawX + widgetView.getLeft() - handleHalfPx;
        newX += paddingLeft;
        int newY = drawY + widgetView.getTop() - handleHalfPx;
        newY += paddingTop;
        // Records how far the frame sticks out past the drag layer, so hitTestEdges can move the
        // top and bottom touch zones back within reach.
        if (newY < 0) {
            topOverflow = -newY;
        } else {
            topOverflow = 0;
        }
        if (newY + newHeight > dragLayer.getHeight()) {
            bottomOverflow = -(newY + newHeight - dragLayer.getHeight());
        } else {
            bottomOverflow = 0;
        }

        if (animate) {
            final PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", lp.width,
                    newWidth);
            final PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", lp.height,
                    newHeight);
            final PropertyValuesHolder x = PropertyValuesHolder.ofInt("x", lp.cellX, newX);
            final PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", lp.cellY, newY);

            // The frame animates from its current params to the new bounds while the handles of
            // the resizable edges fade to full alpha over animDuration.
            ObjectAnimator oa = AnimatorHelper.animateValues(lp, width, height, x, y);
            ObjectAnimator oa2 = AnimatorHelper.animateProperty(handleLeft, "alpha", 1.0f);
            ObjectAnimator oa3 = AnimatorHelper.animateProperty(handleRight, "alpha", 1.0f);
            ObjectAnimator oa4 = AnimatorHelper.animateProperty(handleTop, "alpha", 1.0f);
            ObjectAnimator oa5 = AnimatorHelper.animateProperty(handleBottom, "alpha", 1.0f);

            oa.addUpdateListener(new WidgetResizeUpdateListener(this));

            AnimatorSet set = AnimatorHelper.createAnimatorSet();
            if (resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
                set.playTogether(oa, oa4, oa5);
            } else if (resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
                set.playTogether(oa, oa2, oa3);
            } else {
                set.playTogether(oa, oa2, oa3, oa4, oa5);
            }
            set.setDuration(animDuration);
            set.start();
        } else {
            lp.width = newWidth;
            lp.height = newHeight;
            lp.cellX = newX;
            lp.cellY = newY;
            handleLeft.setAlpha(1.0f);
            handleRight.setAlpha(1.0f);
            handleTop.setAlpha(1.0f);
            handleBottom.setAlpha(1.0f);
            requestLayout();
        }
    }

    /**
     * Decides which edges are dragged from a touch point in frame coordinates, reading resizeMode
     * as a bit mask so an axis the mode lacks is never hit. Example: with topOverflow 20 and
     * touchSlop 96, the top zone is y < 116. A frame narrower than two touchSlops can set both
     * left and right, and moveHandle and commitResize then treat that as left. The size and
     * position cached here are what moveHandle clamps against, so this must run before a drag.
     */
    public boolean hitTestEdges(int x, int y) {
        boolean horizontalInOk = (resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0;
        boolean verticalInOk = (resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0;

        leftResize = x < touchSlop && horizontalInOk;
        rightResize = x > getWidth() - touchSlop && horizontalInOk;

        topResize = y < touchSlop + topOverflow && verticalInOk;
        bottomResize = y > getHeight() - touchSlop + bottomOverflow && verticalInOk;

        boolean hit = leftResize || rightResize || topResize || bottomResize;

        cachedWidth = getMeasuredWidth();
        cachedHeight = getMeasuredHeight();
        cachedLeft = getLeft();
        cachedTop = getTop();

        // While dragging, only the handles of the active edges stay visible.
        if (hit) {
            handleLeft.setAlpha(leftResize ? 1.0f : baseAlpha);
            handleRight.setAlpha(rightResize ? 1.0f : baseAlpha);
            handleTop.setAlpha(topResize ? 1.0f : baseAlpha);
            handleBottom.setAlpha(bottomResize ? 1.0f : baseAlpha);
        }

        return hit;

    }

    /**
     * Starts a drag: targetDx and targetDy restore the cells already applied, so commitResize
     * measures the new drag from them, and the pixel drag restarts at zero.
     */
    public void beginDrag() {
        CellLayout cl = cellLayout;
        int cellWidth = cl.getCellWidth() + cellLayout.getWidthGap();
        cl = cellLayout;
        int cellHeight = cl.getCellHeight() + cellLayout.getHeightGap();
        targetDx = cellWidth * offsetX;
        targetDy = cellHeight * offsetY;
        dragX = 0;
        dragY = 0;

        post(new DelayedRefreshRunnable(this));
    }

    /**
     * Takes the drag distance since beginDrag, clamps it, resizes the frame from the cached
     * bounds, and lets commitResize snap the widget to cells.
     */
    public void moveHandle(int x, int y) {
        // The left edge cannot pass the drag layer's left side or come closer than two touchSlops
        // to the right edge. Example: cachedLeft 50, cachedWidth 400 and touchSlop 96 allow dragX
        // from -50 to 208.
        if (leftResize) {
            dragX = Math.max(-cachedLeft, x);
            dragX = Math.min(cachedWidth - 2 * touchSlop, dragX);
        } else if (rightResize) {
            dragX = Math.min(dragLayer.getWidth() - (cachedLeft + cachedWidth), x);
            dragX = Math.max(-cachedWidth + 2 * touchSlop, dragX);
        }

        if (topResize) {
            dragY = Math.max(-cachedTop, y);
            dragY = Math.min(cachedHeight - 2 * touchSlop, dragY);
        } else if (bottomResize) {
            dragY = Math.min(dragLayer.getHeight() - (cachedTop + cachedHeight), y);
            dragY = Math.max(-cachedHeight + 2 * touchSlop, dragY);
        }

        FolderLayoutParams lp = (FolderLayoutParams) getLayoutParams();

        // Dragging the left or top edge moves the origin and changes the size by the opposite
        // amount; dragging the right or bottom edge only changes the size.
        if (leftResize) {
            lp.cellX = cachedLeft + dragX;
            lp.width = cachedWidth - dragX;
        } else if (rightResize) {
            lp.width = cachedWidth + dragX;
        }

        if (topResize) {
            lp.cellY = cachedTop + dragY;
            lp.height = cachedHeight - dragY;
        } else if (bottomResize) {
            lp.height = cachedHeight + dragY;
        }

        commitResize(false);

        requestLayout();
    }
}
