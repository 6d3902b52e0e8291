/*
 * Workspace page that maps a fixed grid of cells onto pixels and tracks occupancy in a boolean
 * grid indexed [x][y]. Items live in the single ItemContainer child, and each item's LayoutParams
 * holds its own cell plus a temporary cell used during drags. onMeasure derives the cell size, and
 * the container then turns each item's cell into pixels through LayoutParams.setup. During a drag,
 * showDropOutline cross-fades the outline, findReorderCell computes the pushes and animates items
 * to their temporary cells, and commitReorder or revertReorder then makes those cells final or
 * returns the items. Any addition or removal must keep the cells grid in step, which rebuildCells
 * does from the items' params.
 */
package com.galnovik.launcher;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One workspace page: a grid of getCountX() by getCountY() cells. Items live in a child
 * container and keep their cell in CellLayout.LayoutParams; the page tracks which cells are taken,
 * draws the drop outline and the folder rings, and moves items aside while a drag is reordered.
 */
public class CellLayout extends ViewGroup {
    /**
     * Duration in milliseconds of the slide that moves each pushed item to its new cell.
     */
    private static final int REORDER_DURATION = 150;

    /** Running reorder animators by the params they move. */
    HashMap animatingParams = new HashMap();
    /** Drop outline rects and their alphas, four so old outlines can fade while a new one shows. */
    float[] cellAlphas = new float[4];
    /**
     * cellRects, cellAlphas and outlineAnims are parallel arrays: slot i uses rect i, alpha i and
     * animator i, and the animator's tag holds that slot's bitmap.
     */
    Rect[] cellRects = new Rect[4];
    private final PageFlipAnimator[] outlineAnims = new PageFlipAnimator[4];
    /**
     * Index of the slot that is fading in; it cycles 0, 1, 2, 3, 0, and so on.
     */
    private int currentOutline;
    /**
     * The cell of the last outline shown, or -1, -1 when there is none; it lets a repeated call
     * for the same cell do nothing.
     */
    private final int[] outlineCell = { -1, -1 };
    private final Paint outlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** The page holds one item that fills it, such as the news feed. */
    boolean full;
    /** Every cell is taken. */
    boolean occupied;
    /**
     * Sized once in the constructor from the counts at that time; true means some item covers the
     * cell.
     */
    private final boolean[][] cells;
    /**
     * Set in onMeasure from the content size and 0 until the first measure, so cell-to-pixel
     * conversions before then all give the padding corner.
     */
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;
    /**
     * The only direct child view; every item is added to it rather than to the page.
     */
    private final ItemContainer children;
    /**
     * Folder ring animators drawn by onDraw, kept without duplicates.
     */
    private final ArrayList folderAnimators = new ArrayList();
    /**
     * One tag object is reused for every touch, so a holder of the page's tag sees it change on
     * the next ACTION_DOWN.
     */
    private final CellItemTag touchTag = new CellItemTag();
    /**
     * Shared scratch output for cellToPoint, so its contents are valid only until the next
     * conversion call.
     */
    private final int[] tmpPoint = new int[2];

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and the outlines and folder rings are drawn there.
        setWillNotDraw(false);
        cells = new boolean[getCountX()][getCountY()];
        for (int i = 0; i < outlineAnims.length; i++) {
            // Placeholder rect for a slot that has not been used yet; it is only drawn once its
            // alpha is above 0 and it has a bitmap.
            cellRects[i] = new Rect(-1, -1, -1, -1);
            PageFlipAnimator anim = new PageFlipAnimator();
            anim.getAnimator().setInterpolator(new EaseOutInterpolator());
            // The update listener is given its slot index i, so each of the four animators works
            // on its own slot.
            anim.getAnimator().addUpdateListener(new CellFadeUpdateListener(this, anim, i));
            anim.getAnimator().addListener(new ClearOnFinishListener(this, anim));
            outlineAnims[i] = anim;
        }
        children = new ItemContainer(context, this);
        // Added through ViewGroup.addView, because this class's remove overrides only act on the
        // container's children.
        addView(children);
    }

    public static int getCountX() {
        return LauncherModel.getCellCountX();
    }

    public static int getCountY() {
        return LauncherModel.getCellCountY();
    }

    /**
     * The span a widget of this minimum size needs, counting one workspace cell height per cell.
     */
    public static int[] rectToCell(Resources resources, int width, int height) {
        // Both spans are measured against the cell height. For example, width 250 and height 90
        // with size 100 give spans 3 and 1, and a zero or negative size still gets a span of 1.
        int size = resources.getDimensionPixelSize(DimenIds.CELL_HEIGHT);
        int spanX = (int) Math.ceil(width / (float) size);
        int spanY = (int) Math.ceil(height / (float) size);
        return new int[] { Math.max(1, spanX), Math.max(1, spanY) };
    }

    /**
     * These three getters return the same container that holds the items.
     */
    public final ViewGroup getChildrenLayout() {
        return children;
    }

    public final ViewGroup getShortcutsAndWidgets() {
        return children;
    }

    public final ViewGroup getChildContainer() {
        return children;
    }

    public final int getCellWidth() {
        return cellWidth;
    }

    public final int getCellHeight() {
        return cellHeight;
    }

    public final int getWidthGap() {
        return widthGap;
    }

    public final int getHeightGap() {
        return heightGap;
    }

    public final boolean isFullScreen() {
        return full;
    }

    public final void setFullScreen(boolean fullScreen) {
        full = fullScreen;
    }

    public final boolean isFull() {
        // Counts a full-screen page as full even when its cells are not marked.
        return full || occupied;
    }

    /**
     * Only grid pages make room for the edit bar; a full-screen page keeps its size.
     */
    public final boolean needsBottomPadding() {
        return !full;
    }

    public final int getContentHeight() {
        int countY = getCountY();
        // Gaps fall only between rows. For example, 4 rows of 100 px with 10 px gaps give 430.
        return countY * cellHeight + (countY - 1) * heightGap;
    }

    /**
     * Writes the top-left pixel of the cell, in this page's coordinates.
     */
    public final void cellToPoint(int cellX, int cellY, int[] result) {
        // Includes the padding, because the container starts at the padding corner. For example,
        // cellX 2 with cellWidth 100, gap 10 and no padding gives 220.
        result[0] = getPaddingLeft() + cellX * (cellWidth + widthGap);
        result[1] = getPaddingTop() + cellY * (cellHeight + heightGap);
    }

    public final boolean isCellOccupied(int cellX, int cellY) {
        // A cell outside the grid counts as taken, so a caller that probes past an edge never
        // treats it as free.
        if (cellX < 0 || cellY < 0 || cellX >= getCountX() || cellY >= getCountY()) {
            return true;
        }
        return cells[cellX][cellY];
    }

    public final void markCellOccupied(int cellX, int cellY) {
        markCells(cellX, cellY, 1, 1, true);
    }

    final void markCells(int cellX, int cellY, int spanX, int spanY, boolean value) {
        // Parts of the span that fall outside the grid are clipped rather than thrown, so a span
        // running past an edge marks only the cells inside.
        for (int x = cellX; x < cellX + spanX && x < getCountX(); x++) {
            for (int y = cellY; y < cellY + spanY && y < getCountY(); y++) {
                if (x >= 0 && y >= 0) {
                    cells[x][y] = value;
                }
            }
        }
        updateOccupied();
    }

    private void updateOccupied() {
        boolean all = true;
        // The outer loop stops once any free cell has been found.
        for (int x = 0; x < getCountX() && all; x++) {
            for (int y = 0; y < getCountY(); y++) {
                if (!cells[x][y]) {
                    all = false;
                    break;
                }
            }
        }
        occupied = all;
    }

    /**
     * Marks the cells from the items present, leaving out skip.
     */
    final void rebuildCells(View skip) {
        // Clears the whole grid first, so the marks match the items exactly even when items
        // overlap or were moved without unmarking.
        for (int x = 0; x < getCountX(); x++) {
            for (int y = 0; y < getCountY(); y++) {
                cells[x][y] = false;
            }
        }
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            // Leaving out an item lets its own cells count as free, which resizeWidget relies on
            // when testing the widget's new area.
            if (child != skip) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < getCountX(); x++) {
                    for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < getCountY(); y++) {
                        if (x >= 0 && y >= 0) {
                            cells[x][y] = true;
                        }
                    }
                }
            }
        }
        updateOccupied();
    }

    private static boolean isRegionVacant(boolean[][] grid, int cellX, int cellY, int spanX, int spanY) {
        // An area that sticks out of the grid is never vacant; the check reads grid[0], so the
        // grid must have at least one column.
        if (cellX < 0 || cellY < 0 || cellX + spanX > grid.length || cellY + spanY > grid[0].length) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (grid[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the first free area of the span in reading order. Returns false when the page has
     * none; a full-screen page never has one.
     */
    public final boolean findCellForSpan(int[] result, int spanX, int spanY) {
        if (full) {
            return false;
        }
        // Scans row by row, left to right. For example, on a 4 by 4 grid a 2 by 2 span tries x 0
        // to 2 in row 0 before moving on to row 1.
        for (int y = 0; y + spanY <= getCountY(); y++) {
            for (int x = 0; x + spanX <= getCountX(); x++) {
                if (isRegionVacant(cells, x, y, spanX, spanY)) {
                    result[0] = x;
                    result[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The area of the span whose centre is nearest to the pixel, taken or not (vacantOnly false),
     * or free in the given grid. Writes -1, -1 when none fits.
     */
    final int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, boolean[][] grid, int[] result) {
        // A null result gets a new array, and callers use the returned array rather than their own
        // argument.
        if (result == null) {
            result = new int[2];
        }
        result[0] = -1;
        result[1] = -1;
        // Because the comparison below is strict, on equal distances the area found first in
        // reading order wins.
        double best = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= getCountY(); y++) {
            for (int x = 0; x + spanX <= getCountX(); x++) {
                // A null grid skips the vacancy test, so this returns the nearest area whether or
                // not it is taken.
                if (grid != null && !isRegionVacant(grid, x, y, spanX, spanY)) {
                    continue;
                }
                cellToPoint(x, y, tmpPoint);
                // The centre of the whole span. For example, x 1, span 2, cellWidth 100, no gaps
                // and no padding give 100 + 100 = 200.
                double cx = tmpPoint[0] + (spanX * cellWidth + (spanX - 1) * widthGap) / 2.0;
                double cy = tmpPoint[1] + (spanY * cellHeight + (spanY - 1) * heightGap) / 2.0;
                double distance = Math.hypot(cx - pixelX, cy - pixelY);
                if (distance < best) {
                    best = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        return result;
    }

    /**
     * The item whose area covers the cell, or null.
     */
    final View getChildAt(int cellX, int cellY) {
        // Overloads ViewGroup.getChildAt(int) and searches the items, not the page's direct
        // children; with overlapping items the first in child order wins.
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan && cellY >= lp.cellY
                    && cellY < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public final boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp,
            boolean markCells) {
        // Rejects any area that leaves the grid and adds nothing; the return value is the only
        // signal of that.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > getCountX()
                || lp.cellY + lp.cellVSpan > getCountY()) {
            return false;
        }
        // Starts the item with its temporary cell equal to its own cell and turned off, so setup
        // places it at its real cell.
        lp.tmpCellX = lp.cellX;
        lp.tmpCellY = lp.cellY;
        lp.useTmpCoords = false;
        child.setId(childId);
        children.addView(child, index, lp);
        // Passing false adds the item without reserving its cells; a later rebuildCells still
        // counts it.
        if (markCells) {
            markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, true);
        }
        return true;
    }

    // The items are in the child container, so removals go there and free their cells.

    @Override
    public void removeView(View view) {
        // Only views inside the container are removed here; any other view, including the
        // container itself, is ignored.
        if (view != null && view.getParent() == children) {
            children.removeView(view);
            // Rebuilds the whole grid rather than clearing the removed item's span, because
            // another item may cover the same cells.
            rebuildCells(null);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        if (view != null && view.getParent() == children) {
            children.removeViewInLayout(view);
            rebuildCells(null);
        }
    }

    @Override
    public void removeAllViews() {
        children.removeAllViews();
        rebuildCells(null);
    }

    @Override
    public void removeAllViewsInLayout() {
        children.removeAllViewsInLayout();
        rebuildCells(null);
    }

    /**
     * Keeps the item under the touch in the tag, for the launcher's long press.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are page coordinates, while the items are laid out in the
            // container's coordinates.
            int x = (int) ev.getX() - children.getLeft();
            int y = (int) ev.getY() - children.getTop();
            View hit = null;
            // Walks from the last child down, since later children draw on top and so take the
            // touch.
            for (int i = children.getChildCount() - 1; i >= 0; i--) {
                View child = children.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    hit = child;
                    break;
                }
            }
            touchTag.view = hit;
            // The page's position among its parent's children, or 0 when the parent is not a
            // ViewGroup.
            touchTag.screenIndex = getParent() instanceof ViewGroup
                    ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
            if (hit != null) {
                LayoutParams lp = (LayoutParams) hit.getLayoutParams();
                touchTag.cellX = lp.cellX;
                touchTag.cellY = lp.cellY;
                touchTag.spanX = lp.cellHSpan;
                touchTag.spanY = lp.cellVSpan;
            } else {
                // Over empty space the tag gets the nearest single cell, taken or not; raw page
                // coordinates fit here because cellToPoint adds the padding.
                int[] cell = findNearestArea((int) ev.getX(), (int) ev.getY(), 1, 1, null, null);
                touchTag.cellX = cell[0];
                touchTag.cellY = cell[1];
                touchTag.spanX = 1;
                touchTag.spanY = 1;
            }
            setTag(touchTag);
        }
        // Only records the touch and never intercepts, so the items still receive the events.
        return false;
    }

    // Drop outline.

    /**
     * Fades the outline in at the target cell, centred in the span, and the previous one out.
     */
    public final void showDropOutline(View view, Bitmap outline, int x, int y, int cellX, int cellY,
            int spanX, int spanY, boolean resize, Point dragOffset, Rect dragRegion) {
        if (outline == null || cellX < 0 || cellY < 0) {
            return;
        }
        // A drag that stays over the same cell starts no new fade.
        if (cellX == outlineCell[0] && cellY == outlineCell[1]) {
            return;
        }
        outlineCell[0] = cellX;
        outlineCell[1] = cellY;
        cellToPoint(cellX, cellY, tmpPoint);
        int areaWidth = spanX * cellWidth + (spanX - 1) * widthGap;
        int areaHeight = spanY * cellHeight + (spanY - 1) * heightGap;
        // Centres the bitmap in the span. For example, a span 210 px wide and an outline 80 px
        // wide give left = cell left + 65.
        int left = tmpPoint[0] + (areaWidth - outline.getWidth()) / 2;
        int top = tmpPoint[1] + (areaHeight - outline.getHeight()) / 2;
        // With a drag offset and region, the outline follows the dragged view's offset instead of
        // being centred vertically.
        if (dragOffset != null && dragRegion != null) {
            left = tmpPoint[0] + dragOffset.x + (areaWidth - dragRegion.width()) / 2;
            top = tmpPoint[1] + dragOffset.y;
        }
        // Fades the old slot out and moves to the next one; from slot 3 the next is slot 0.
        outlineAnims[currentOutline].reverse();
        currentOutline = (currentOutline + 1) % outlineAnims.length;
        Rect r = cellRects[currentOutline];
        if (resize) {
            // In resize mode the bitmap is stretched to cover the whole area.
            r.set(tmpPoint[0], tmpPoint[1], tmpPoint[0] + areaWidth, tmpPoint[1] + areaHeight);
        } else {
            r.set(left, top, left + outline.getWidth(), top + outline.getHeight());
        }
        // The bitmap is stored on the animator, and onDraw reads it from there.
        outlineAnims[currentOutline].setTag(outline);
        outlineAnims[currentOutline].forward();
    }

    public final void clearDragOutlines() {
        outlineAnims[currentOutline].reverse();
        // Reset so that the next outline, even over the same cell, is shown again.
        outlineCell[0] = -1;
        outlineCell[1] = -1;
    }

    // Folder rings.

    public final void addFolderAnimator(FolderIconAnimator animator) {
        if (!folderAnimators.contains(animator)) {
            folderAnimators.add(animator);
        }
        invalidate();
    }

    public final void setFolderDropTarget(FolderIconAnimator animator) {
        // Uses the same path as addFolderAnimator, so a drop target is only added to the rings.
        addFolderAnimator(animator);
    }

    public final void clearAnimator(FolderIconAnimator animator) {
        folderAnimators.remove(animator);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cellRects.length; i++) {
            Bitmap outline = (Bitmap) outlineAnims[i].getTag();
            if (cellAlphas[i] > 0 && outline != null) {
                // Rounds the float alpha to the nearest whole value for the paint.
                outlinePaint.setAlpha((int) (cellAlphas[i] + 0.5f));
                canvas.drawBitmap(outline, null, cellRects[i], outlinePaint);
            }
        }
        // With no default ring drawable, no rings are drawn.
        Drawable ring = FolderIconAnimator.defaultDrawable;
        for (int i = 0; i < folderAnimators.size() && ring != null; i++) {
            FolderIconAnimator animator = (FolderIconAnimator) folderAnimators.get(i);
            cellToPoint(animator.previewX, animator.previewY, tmpPoint);
            // The animator's scale is used as the ring's diameter in pixels.
            int size = (int) animator.getScale();
            int cx = tmpPoint[0] + cellWidth / 2;
            // Centres the ring on the icon area, whose height is capped at FolderIcon.sCellWidth,
            // so on tall cells it sits above the cell's middle.
            int cy = tmpPoint[1] + Math.min(cellHeight, FolderIcon.sCellWidth) / 2;
            ring.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            ring.draw(canvas);
        }
    }

    // Reorder.

    /**
     * Finds the cell for a drag of the span at the pixel and moves the items in the way to the
     * nearest free cells. mode 0 shows the moves; mode 1 also commits them to the items and the
     * model. Writes -1, -1 when the span cannot be placed.
     */
    public final int[] findReorderCell(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX,
            int spanY, View dragView, int[] result, int[] resultSpan, int mode) {
        if (result == null) {
            result = new int[2];
        }
        if (resultSpan != null) {
            resultSpan[0] = spanX;
            resultSpan[1] = spanY;
        }
        // A full-screen page takes no drop, so the result is -1, -1.
        if (full) {
            result[0] = result[1] = -1;
            return result;
        }
        // The target is the nearest area whether taken or not; the items found there are then
        // pushed out of it.
        findNearestArea(pixelX, pixelY, spanX, spanY, null, result);
        ViewAnimationSet set = new ViewAnimationSet(this, (byte) 0);
        set.startX = result[0];
        set.startY = result[1];
        set.spanX = spanX;
        set.spanY = spanY;
        // Cells that are final for this pass; it starts empty and gets the staying items, the
        // target and each pushed item as it is placed.
        boolean[][] grid = new boolean[getCountX()][getCountY()];
        ArrayList moving = new ArrayList();
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            if (child == dragView) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            CellInfo info = new CellInfo(this);
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = lp.cellHSpan;
            info.spanY = lp.cellVSpan;
            set.addView(child, info);
            // Rectangle overlap test. For example, a 2 by 2 target at (1, 1) against an item at
            // (2, 2) gives 2 < 3, 3 > 1, 2 < 3 and 3 > 1, so that item moves.
            if (info.cellX < set.startX + spanX && info.cellX + info.spanX > set.startX
                    && info.cellY < set.startY + spanY && info.cellY + info.spanY > set.startY) {
                moving.add(child);
            } else {
                // Items outside the target keep their cells, and those cells block the pushes.
                fill(grid, info.cellX, info.cellY, info.spanX, info.spanY);
            }
        }
        // Reserves the target before any push, so no pushed item lands in it.
        fill(grid, set.startX, set.startY, spanX, spanY);
        set.running = true;
        int[] cell = new int[2];
        // Pushed items are placed in child order, each at the free area nearest its own first
        // cell, and each one placed blocks the next.
        for (int i = 0; i < moving.size() && set.running; i++) {
            CellInfo info = (CellInfo) set.endStates.get(moving.get(i));
            cellToPoint(info.cellX, info.cellY, tmpPoint);
            findNearestArea(tmpPoint[0] + cellWidth / 2, tmpPoint[1] + cellHeight / 2, info.spanX,
                    info.spanY, grid, cell);
            if (cell[0] < 0) {
                // One item that cannot be placed stops the loop and cancels the whole push.
                set.running = false;
            } else {
                info.cellX = cell[0];
                info.cellY = cell[1];
                fill(grid, info.cellX, info.cellY, info.spanX, info.spanY);
            }
        }
        // Fallback when the push fails: every other item stays put and the result is the nearest
        // free area, or -1, -1 if there is none.
        if (!set.running) {
            // Nothing is pushed: the nearest free area of the span, if any.
            boolean[][] free = new boolean[getCountX()][getCountY()];
            for (int i = 0; i < set.views.size(); i++) {
                View child = (View) set.views.get(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                fill(free, lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan);
            }
            // Any items slid by an earlier call go back to their own cells.
            revertReorder();
            return findNearestArea(pixelX, pixelY, spanX, spanY, free, result);
        }
        // Every item is animated, and those whose pixels do not change return at once in
        // animateToCell.
        for (int i = 0; i < set.views.size(); i++) {
            View child = (View) set.views.get(i);
            CellInfo info = (CellInfo) set.endStates.get(child);
            animateToCell(child, info.cellX, info.cellY);
        }
        // Any other mode only previews the moves, leaving the items' own cells and the model
        // unchanged.
        if (mode == 1) {
            commitReorder(dragView);
        }
        return result;
    }

    private static void fill(boolean[][] grid, int cellX, int cellY, int spanX, int spanY) {
        // Clips the span to the grid and skips negative cells, so an area partly outside marks
        // only the cells inside.
        for (int x = Math.max(0, cellX); x < cellX + spanX && x < grid.length; x++) {
            for (int y = Math.max(0, cellY); y < cellY + spanY && y < grid[0].length; y++) {
                grid[x][y] = true;
            }
        }
    }

    /**
     * Slides the item to the cell, keeping its own cell until the reorder is committed.
     */
    private void animateToCell(View child, int cellX, int cellY) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // A new target replaces any slide still running for this item.
        if (animatingParams.containsKey(lp)) {
            ((Animator) animatingParams.get(lp)).cancel();
            animatingParams.remove(lp);
        }
        int oldX = lp.x;
        int oldY = lp.y;
        lp.tmpCellX = cellX;
        lp.tmpCellY = cellY;
        lp.useTmpCoords = true;
        // Runs setup with the temporary cell only to get the target pixels, then puts the old
        // pixels back so the slide starts where the item is.
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        int newX = lp.x;
        int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        // When the pixels do not change, no animation runs, but the temporary cell stays switched
        // on.
        if (oldX == newX && oldY == newY) {
            lp.x = newX;
            return;
        }
        // Unlocking keeps setup from snapping the item to its cell while the animator moves its
        // pixels.
        lp.isLockedToGrid = false;
        ValueAnimator animator = AnimatorHelper.animateFloats(new float[] { 0f, 1f });
        animator.setDuration(REORDER_DURATION);
        animatingParams.put(lp, animator);
        animator.addUpdateListener(new CellMoveUpdateListener(this, lp, oldX, newX, oldY, newY, child));
        animator.addListener(new CellAnimationEndListener(this, lp, child));
        animator.start();
    }

    /**
     * Sends every item that a reorder moved back to its own cell.
     */
    public final void revertReorder() {
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only items whose temporary cell differs from their own cell slide back; the flag is
            // then cleared on every item.
            if (lp.useTmpCoords && (lp.tmpCellX != lp.cellX || lp.tmpCellY != lp.cellY)) {
                animateToCell(child, lp.cellX, lp.cellY);
            }
            lp.useTmpCoords = false;
        }
    }

    /**
     * Makes the reordered cells the items' own and marks them for the model to write.
     */
    private void commitReorder(View dragView) {
        // The page's context must be the Launcher, since the model is reached through it.
        Launcher launcher = (Launcher) getContext();
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The dragged item's params are left for the drop code to set.
            if (child != dragView && lp.useTmpCoords) {
                lp.cellX = lp.tmpCellX;
                lp.cellY = lp.tmpCellY;
                lp.useTmpCoords = false;
                Object tag = child.getTag();
                if (tag instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) tag;
                    // Only items whose model position really changed are marked dirty, so the
                    // model update writes just those.
                    if (info.cellX != lp.cellX || info.cellY != lp.cellY) {
                        info.cellX = lp.cellX;
                        info.cellY = lp.cellY;
                        info.dirty = true;
                    }
                }
            }
        }
        // The dragged item's cells are not marked by this rebuild.
        rebuildCells(dragView);
        launcher.getModel().update();
    }

    // Widgets.

    /**
     * Starts a resize of the widget from its own cell.
     */
    public final void bindWidget(LauncherAppWidgetHostView widget) {
        LayoutParams lp = (LayoutParams) widget.getLayoutParams();
        // Resets the temporary cell to the widget's own cell, so a resize starts from where it
        // sits.
        lp.tmpCellX = lp.cellX;
        lp.tmpCellY = lp.cellY;
        lp.useTmpCoords = false;
    }

    /**
     * Gives the widget the new area if it is inside the page and free of other items, and writes
     * it to the model. Returns false, changing nothing, otherwise.
     */
    public final boolean resizeWidget(int cellX, int cellY, int spanX, int spanY,
            LauncherAppWidgetHostView widget, int[] direction, boolean commit) {
        // Rebuilds without the widget so that its own cells do not block the new area.
        rebuildCells(widget);
        LayoutParams lp = (LayoutParams) widget.getLayoutParams();
        boolean fits = isRegionVacant(cells, cellX, cellY, spanX, spanY);
        if (fits) {
            // Sets both the own and the temporary cell, so a later layout places the widget at the
            // new cell whether or not the temporary cell is in use.
            lp.cellX = lp.tmpCellX = cellX;
            lp.cellY = lp.tmpCellY = cellY;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
            Object tag = widget.getTag();
            if (tag instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) tag;
                ((Launcher) getContext()).getModel().moveItemInDatabase(info, info.container,
                        info.screen, cellX, cellY, spanX, spanY);
            }
        }
        // Rebuilds with the widget included, in its new area if it fit and in its old area
        // otherwise.
        rebuildCells(null);
        return fits;
    }

    // Layout.

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        // Integer division: a 1000 px wide content area over 3 columns gives 333 px cells, and the
        // leftover 1 px stays unused at the right.
        cellWidth = contentWidth / getCountX();
        cellHeight = contentHeight / getCountY();
        // The container gets exactly the content size, and its measure pass is where each item's
        // pixels are computed.
        children.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions the container inside the padding, so items sit in coordinates that start at
        // the padding corner.
        children.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                b - t - getPaddingBottom());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params are accepted, so every item has a cell.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Holds the page's items and places each at the pixels its cell gives.
     */
    static final class ItemContainer extends ViewGroup {
        final CellLayout layout;

        ItemContainer(Context context, CellLayout layout) {
            super(context);
            this.layout = layout;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The container always takes the full size it is given.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // Recomputes each item's pixels on every measure, so the items follow any change
                // in cell size.
                lp.setup(layout.cellWidth, layout.cellHeight, layout.widthGap, layout.heightGap);
                // Clamps at 0, since an unlocked or unset param can hold -1 (MATCH_PARENT), which
                // is not a valid exact size.
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Items that are GONE get no layout call.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    /**
     * Where an item sits: its cell and span, and the pixels they give.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        boolean available;
        /** Set when the item was just dropped. */
        boolean dropped;
        /**
         * Cell used by a reorder preview; setup places the item there only while useTmpCoords is
         * true.
         */
        public int tmpCellX;
        public int tmpCellY;
        @ViewDebug.ExportedProperty
        public int cellX;
        @ViewDebug.ExportedProperty
        public int cellY;
        @ViewDebug.ExportedProperty
        public int cellHSpan;
        @ViewDebug.ExportedProperty
        public int cellVSpan;
        public boolean useTmpCoords;
        /**
         * While true, setup overwrites the pixel size and position; animateToCell clears it during
         * a slide.
         */
        public boolean isLockedToGrid = true;
        public boolean canReorder = true;
        @ViewDebug.ExportedProperty
        int x;
        @ViewDebug.ExportedProperty
        int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // A params object read from XML, or copied from a plain one, starts as a single cell.
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /**
         * -1 is MATCH_PARENT. setup() replaces width and height while isLockedToGrid is true.
         */
        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(-1, -1);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * Sizes span the cells plus the gaps between them, minus margins. For example, span 2,
         * cellWidth 100, widthGap 10 and no margins give width 210. cellX 3 gives x = 3 * 110 = 330.
         * When not locked to grid, nothing is changed.
         */
        public final void setup(int cellWidth, int cellHeight, int widthGap,
                int heightGap) {
            if (isLockedToGrid) {
                final int myCellHSpan = cellHSpan;
                final int myCellVSpan = cellVSpan;
                // Uses the preview cell during a reorder; the span is the same either way.
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap)
                        - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight
                        + ((myCellVSpan - 1) * heightGap) - topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        @Override
        public String toString() {
            // Shows only the own cell; the span and temporary cell are left out.
            return "(" + cellX + ", " + cellY + ")";
        }
    }
}
