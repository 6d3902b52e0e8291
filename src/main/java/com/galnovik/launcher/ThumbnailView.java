/*
 * Lays the adapter's thumbnails out as horizontal screens of nine, three across and three down,
 * and scrolls between screens with a Scroller. Child index, position and grid-page index are the
 * same number, offset by the workspace's first grid index only where the workspace is called. A
 * long press starts a drag whose payload is the child index; the handler that runs on the drop
 * finds the child under the point, asks the workspace to move the page, and the adapter then
 * reloads every thumbnail.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The page overview: the workspace's grid pages as thumbnails, three by three per screen. A tap
 * opens the page; a thumbnail dragged onto another moves its page there.
 */
public class ThumbnailView extends ViewGroup implements DropTarget, EdgeScrollListener,
        View.OnLongClickListener, View.OnClickListener, DropCallback {
    private static final int COLUMNS = 3;
    private static final int PAGE_SIZE = 9;
    private final Launcher launcher;
    private final Scroller scroller;
    private Workspace workspace;
    private ThumbnailAdapter adapter;
    private boolean showing;

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        scroller = new Scroller(context);
    }

    /**
     * Identity mapping: a thumbnail's index and its child position are the same.
     */
    static int indexToPosition(int index) {
        return index;
    }

    public final void setup(Workspace workspace, ThumbnailAdapter adapter) {
        this.workspace = workspace;
        this.adapter = adapter;
    }

    /**
     * Makes the thumbnails again from the adapter.
     */
    final void reload() {
        clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, this);
            cell.setOnClickListener(this);
            addView(cell);
        }
        showing = true;
    }

    public final void clear() {
        removeAllViews();
    }

    public final View getThumbnail(int index) {
        return getChildAt(indexToPosition(index));
    }

    /**
     * While not showing, the thumbnails take no taps.
     */
    public final void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Scrolls to the screen of thumbnails holding the position.
     */
    public final void scrollToChild(int position, int duration) {
        // Example: position 10 lies on screen 10 / 9 = 1, so x is one view width.
        int x = (position / PAGE_SIZE) * getWidth();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // A zero or negative duration jumps at once; otherwise computeScroll moves the view on
        // each frame until the scroller finishes.
        if (duration <= 0) {
            scrollTo(x, 0);
        } else {
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured to exactly a third of this view's width and height, one cell of a
        // screen.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() / COLUMNS, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() / COLUMNS, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            // Example: child 10 is on screen 1 in slot 1, so its left is one full width plus one
            // cell width and its top is 0.
            int slot = i % PAGE_SIZE;
            int left = (i / PAGE_SIZE) * (r - l) + (slot % COLUMNS) * cellWidth;
            int top = (slot / COLUMNS) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    /**
     * While not showing, the view claims every touch and consumes it, so no thumbnail gets a tap
     * or a long press.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !showing;
    }

    public void onClick(View view) {
        // The listener sits on both the image and its frame, so a tap on the image is mapped to
        // its frame, the direct child.
        View cell = view.getParent() == this ? view : (View) view.getParent();
        int index = indexOfChild(cell);
        if (showing && index >= 0) {
            // The child index counts grid pages only, so the first grid index is added back.
            workspace.setCurrentPage(index + workspace.getFirstNotFullScreenIdx());
            launcher.exitOverview();
        }
    }

    /**
     * Picks the thumbnail up to move its page.
     */
    public boolean onLongClick(View cell) {
        if (!showing || indexOfChild(cell) < 0) {
            return false;
        }
        // The payload is the child index as an Integer, the only kind acceptDrop lets in.
        launcher.getDragController().startDrag(cell, this, Integer.valueOf(indexOfChild(cell)),
                DragController.KEEP_ON_DRAG);
        return true;
    }

    private int positionAt(int x, int y) {
        // Below 3 pixels a cell would be 0 wide or high and the divisions below would divide by
        // zero.
        if (getWidth() < COLUMNS || getHeight() < COLUMNS) {
            return -1;
        }
        // Example: a 900 by 1500 view with x = 2000 and y = 800 gives screen 2, column 200 / 300 =
        // 0 and row 800 / 500 = 1, so position 18 + 3 + 0 = 21, cut to the last child if fewer
        // exist.
        int column = Math.min(COLUMNS - 1, (x % getWidth()) / (getWidth() / COLUMNS));
        int row = Math.min(COLUMNS - 1, y / (getHeight() / COLUMNS));
        int position = (x / getWidth()) * PAGE_SIZE + row * COLUMNS + column;
        return Math.min(position, getChildCount() - 1);
    }

    // Drop target for a dragged thumbnail.

    public final void getLocationInDragLayer(int[] loc) {
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    public boolean isDropEnabled() {
        return getVisibility() == View.VISIBLE;
    }

    public final boolean acceptDrop(DragObject d) {
        return d.dragInfo instanceof Integer;
    }

    public final void onDragEnter(DragObject d) {
    }

    public final void onDrop(DragObject d) {
    }

    public final void onDragOver(DragObject d) {
    }

    /**
     * Moves the dragged page to the page of the thumbnail under the drop.
     */
    public final void onDragExit(DragObject d) {
        int from = ((Integer) d.dragInfo).intValue();
        // The scroll is added so x counts from the first screen, as positionAt expects.
        int to = positionAt(d.x + getScrollX(), d.y);
        if (to >= 0 && to != from) {
            int first = workspace.getFirstNotFullScreenIdx();
            // Both indexes are grid-page indexes, so the first grid index is added to get
            // workspace pages.
            workspace.movePage(from + first, to + first);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The thumbnail stayed in place during the drag; the move itself is done on the drop.
     */
    public final void onDrop(View target, DragObject d, boolean success) {
    }

    // Edge scrolling between screens of thumbnails.

    public final boolean startScroll(int x, int y, int direction) {
        // Direction 0 goes left and is allowed past the first screen; any other value goes right
        // while thumbnails lie beyond this screen, as 10 thumbnails on screen 0 do since 9 < 10.
        // The max guards a zero width before layout.
        int screen = getScrollX() / Math.max(1, getWidth());
        return direction == 0 ? screen > 0 : (screen + 1) * PAGE_SIZE < getChildCount();
    }

    public final void scrollLeft() {
        int screen = getScrollX() / Math.max(1, getWidth());
        scrollToChild(Math.max(0, screen - 1) * PAGE_SIZE, 300);
    }

    public final void scrollRight() {
        int screen = getScrollX() / Math.max(1, getWidth());
        scrollToChild((screen + 1) * PAGE_SIZE, 300);
    }

    public final boolean stopScroll() {
        return true;
    }
}
