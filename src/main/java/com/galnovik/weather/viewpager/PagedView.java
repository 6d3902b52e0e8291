/*
 * Lays the pages side by side, each as wide as the view, and moves between them by scrolling this
 * group horizontally, so page i sits at scrollX = i * width. updateAdapter fills the pages; it
 * runs from setAdapter and, through dataObserver, when the data changes. Drags scroll directly. On
 * release a target page is chosen, and scrollToPage starts the Scroller, whose steps run in
 * scrollRunnable posted on handler. onScrollFinished is the one place where currentPage, the
 * indicator and the listener are updated, for both animated and immediate moves.
 */
package com.galnovik.weather.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager of full-size pages, one per adapter item. A drag moves the pages with the
 * finger; on release it snaps to the nearest page (or the next one after a fling), and the page
 * indicator and the page listener learn the new page when the scroll ends.
 */
public class PagedView extends ViewGroup {
    /**
     * The page last settled on; it changes only in onScrollFinished and on state restore.
     */
    int currentPage;
    /**
     * The target of the scroll under way, or the page passed to setCurrentPage.
     */
    int nextPage;
    BaseItemAdapter adapter;
    PageIndicator pageIndicator;
    Scroller scroller;
    Handler handler;
    private PageChangeListener pageChangeListener;
    /**
     * Registered on whichever adapter is set and unregistered from the one it replaces, so an old
     * adapter can no longer rebuild the pages.
     */
    private final PagedViewDataObserver dataObserver = new PagedViewDataObserver(this);
    /**
     * A single instance, so removeCallbacks can cancel a posted scroll step before a new scroll or
     * touch starts.
     */
    private final ScrollRunnable scrollRunnable = new ScrollRunnable(this);
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    /**
     * x at ACTION_DOWN; the slop test in onInterceptTouchEvent measures from here, not from the
     * last move.
     */
    private float downMotionX;
    /**
     * Once true, onInterceptTouchEvent takes the gesture from the children; it is reset on
     * release.
     */
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        handler = new Handler();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(BaseItemAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Runs even for a null adapter, which empties the pager.
        updateAdapter(adapter);
    }

    public BaseItemAdapter getAdapter() {
        return adapter;
    }

    public void setPageIndicator(PageIndicator indicator) {
        pageIndicator = indicator;
        if (pageIndicator != null) {
            // Uses the pages already built, so an indicator attached after setAdapter still shows
            // the right count.
            pageIndicator.setPageCount(getChildCount());
            pageIndicator.setCurrentPage(currentPage);
        }
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Rebuilds the pages from the adapter, handing each the page view it had before. */
    void updateAdapter(BaseItemAdapter itemAdapter) {
        List<View> pages = new ArrayList<View>();
        // A null adapter gives zero pages, so every child is removed.
        int count = itemAdapter == null ? 0 : itemAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The view that sat at position i is offered back for reuse; for example, page 2 gets
            // the old third child. Positions past the old count get null.
            View old = i < getChildCount() ? getChildAt(i) : null;
            pages.add(itemAdapter.getView(i, old, this));
        }
        // Removes children without a layout pass. The loop re-adds them, and requestLayout below
        // lays them all out at once.
        removeAllViewsInLayout();
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            // After removeAllViewsInLayout, a returned view that still has a parent belongs to
            // another group. It must be detached first, because a view can have only one parent.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            addViewInLayout(page, i, generateDefaultLayoutParams(), true);
        }
        if (pageIndicator != null) {
            pageIndicator.setPageCount(count);
        }
        requestLayout();
        invalidate();
    }

    int getPageScrollX(int page) {
        // Negative pages map to 0: with width 480, page 2 gives 960 and page -1 gives 0. There is
        // no upper clamp here.
        return Math.max(0, page) * getWidth();
    }

    void setScrollPosition(int x) {
        scrollTo(x, 0);
    }

    /** Shows the page at once, without a scroll. */
    public void setCurrentPage(int page) {
        // Cancels any posted scroll step and stops the scroller, so no later step can move the
        // view away from the page set here.
        handler.removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        nextPage = page;
        onScrollFinished(page);
    }

    /** Scrolls to the page; the indicator and listener are told when the scroll ends. */
    public void scrollToPage(int page) {
        int count = getChildCount();
        // With no pages there is nothing to scroll to, and nextPage and currentPage keep their
        // values.
        if (count == 0) {
            return;
        }
        // Clamps the target: with 4 pages, 5 becomes 3 and -1 becomes 0. This is how a fling past
        // either end stops at the last or first page.
        page = Math.max(0, Math.min(page, count - 1));
        nextPage = page;
        handler.removeCallbacks(scrollRunnable);
        int startX = getScrollX();
        int dx = getPageScrollX(page) - startX;
        // The duration in ms equals the distance in pixels, capped at 400: a 150 px move takes 150
        // ms, a 960 px move takes 400 ms.
        scroller.startScroll(startX, 0, dx, 0, Math.min(Math.abs(dx), 400));
        handler.post(scrollRunnable);
    }

    void onScrollFinished(int page) {
        // Snaps exactly onto the page, removing any offset the scroll left behind.
        setScrollPosition(getPageScrollX(page));
        // Compared before currentPage is overwritten, so the listener hears only real changes
        // while the indicator is always refreshed.
        boolean changed = page != currentPage;
        currentPage = page;
        if (pageIndicator != null) {
            pageIndicator.setCurrentPage(page);
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageChanged(page);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every page gets the full size of the pager, whatever its own layout params ask for.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i*width to (i+1)*width; with width 480, page 1 covers 480 to 960.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
        }
        // A finished scroller means no scroll is running, so the position is set back onto
        // currentPage, for example after a size change. During a scroll the position is left to
        // the scroller.
        if (scroller.isFinished()) {
            setScrollPosition(getPageScrollX(currentPage));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = lastMotionX = ev.getX();
                // A touch that lands while the scroller is still moving is taken at once, so the
                // user can catch a moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel beyond touch slop starts a drag; smaller moves stay with
                // the child, for example as taps.
                if (Math.abs(ev.getX() - downMotionX) > touchSlop) {
                    dragging = true;
                    // lastMotionX restarts here, so the first move in onTouchEvent does not jump
                    // by the slop distance.
                    lastMotionX = ev.getX();
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any scroll in progress, so the finger takes over from the current
                // position.
                handler.removeCallbacks(scrollRunnable);
                scroller.forceFinished(true);
                downMotionX = lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                int maxX = getPageScrollX(getChildCount() - 1);
                // Moving the finger left lowers x and raises scrollX, so the content follows the
                // finger.
                int newX = (int) (getScrollX() + lastMotionX - x);
                // Clamped between the first and last page: with 3 pages of width 480 the range is
                // 0 to 960. With no children, getPageScrollX(-1) gives 0.
                setScrollPosition(Math.max(0, Math.min(newX, maxX)));
                lastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // A width of at least 1 avoids dividing by zero before layout.
                int width = Math.max(1, getWidth());
                // Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480 = 1,
                // and scrollX 730 gives 2.
                int page = (getScrollX() + width / 2) / width;
                // A fling overrides the position and moves one page from currentPage, not from
                // where the drag ended. Negative velocity, a finger moving left, goes to the next
                // page; scrollToPage clamps the result.
                if (Math.abs(velocity) > minFlingVelocity) {
                    page = velocity < 0 ? currentPage + 1 : currentPage - 1;
                }
                // The tracker goes back to the pool after each gesture and is obtained again at
                // the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                scrollToPage(page);
                break;
            }
            default:
                break;
        }
        // Always consumes the event, so a gesture that reaches here stays here.
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the field is restored. onLayout then snaps the scroll onto currentPage at the next
        // layout, because no scroll is running.
        currentPage = savedState.currentPage;
    }

    /** The current page, saved after the superclass state. */
    static class SavedState extends BaseSavedState {
        int currentPage;
        /**
         * Builds instances from a Parcel; it must read the fields in the order writeToParcel
         * writes them.
         */
        public static final Parcelable.Creator CREATOR = new PagedViewSavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the superclass state first and currentPage after it, matching writeToParcel.
         */
        SavedState(Parcel source, byte unused) {
            super(source);
            currentPage = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
