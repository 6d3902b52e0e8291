/*
 * Pages its children side by side, one view width apart, and moves between them with a Scroller. A
 * swipe scrolls the pages directly, and on release it snaps to the nearest page or, for a fling,
 * one page over. scrollToPage records nextPage and starts a frame loop of run calls that repeats
 * while nextPage is set. computeScroll, reached from run or from drawing, advances the scroll and
 * commits nextPage as currentPage when the scroller finishes, and onPageChanged then refreshes the
 * indicator. onScrollChanged moves the indicator on every scroll step.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child is one page as wide as this view. A horizontal swipe or a fling
 * snaps to the next page; the indicator follows the scroll. A snap steps on every animation
 * frame (run) as well as on every draw (computeScroll).
 */
public class ScreenView extends ViewGroup implements TouchTarget, Runnable {
    /**
     * Default snap length in milliseconds, passed to the Scroller.
     */
    static final int SNAP_DURATION = 550;

    Scroller scroller;
    int currentPage;
    /** The page a running snap ends on, or -1. */
    private int nextPage = -1;
    private ScreenIndicator indicator;

    /** 0 at rest, 1 while a swipe scrolls the pages. */
    int touchState;
    private float downX;
    private float downY;
    private float lastMotionX;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling must be four times the system minimum speed; slower releases just snap to the
        // nearest page.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Jumps to the page without animation.
     */
    void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        // Clamped to the existing children; with no children currentPage is left as it was.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = -1;
        refreshPage();
        onPageChanged();
    }

    /**
     * Puts the scroll position on the current page at once.
     */
    void refreshPage() {
        // Page n starts n widths to the right, matching onLayout.
        scrollTo(currentPage * getWidth(), 0);
        invalidate();
    }

    /**
     * Called once a page change has settled.
     */
    protected void onPageChanged() {
        if (indicator != null) {
            indicator.setPages(getChildCount(), currentPage);
            indicator.setCurrentPage(currentPage);
        }
    }

    public boolean isDragEnabled() {
        return true;
    }

    /**
     * Scrolls by delta pixels over duration ms and makes page the current page at the end.
     */
    void scrollToPage(int page, int delta, int duration) {
        // nextPage is clamped and set before the scroll starts; computeScroll makes it current
        // once the scroller finishes.
        nextPage = Math.max(0, Math.min(page, getChildCount() - 1));
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, delta, 0, duration);
        // Removing any earlier post keeps a single frame chain; run reposts itself while nextPage
        // is set.
        removeCallbacks(this);
        postOnAnimation(this);
        invalidate();
    }

    public void snapToPage(int page) {
        snapToPage(page, SNAP_DURATION);
    }

    public void snapToPage(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Delta is the distance from the current scroll to the page's start. Example: width 1080,
        // scroll 1500, page 2 gives 2160 - 1500 = 660.
        scrollToPage(page, page * getWidth() - getScrollX(), duration);
    }

    public boolean isPageMoving() {
        return touchState != 0 || !scroller.isFinished();
    }

    public void setIndicator(ScreenIndicator indicator) {
        this.indicator = indicator;
        indicator.setPages(getChildCount(), currentPage);
    }

    ScreenIndicator getIndicator() {
        return indicator;
    }

    // Edge scrolling while a drag is held near the left or right bound.

    public void scrollLeft() {
        // During a snap the target counts, so repeated edge scrolls step one page past the last
        // target each time.
        int page = nextPage != -1 ? nextPage : currentPage;
        if (page > 0) {
            snapToPage(page - 1);
        }
    }

    public void scrollRight() {
        int page = nextPage != -1 ? nextPage : currentPage;
        if (page < getChildCount() - 1) {
            snapToPage(page + 1);
        }
    }

    public boolean stopScroll() {
        return true;
    }

    public void run() {
        computeScroll();
        if (nextPage != -1) {
            postOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            onPageChanged();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int count = getChildCount();
        if (indicator != null && count > 0 && getWidth() > 0) {
            // Offset is the scroll as a fraction of all pages' total width. Example: 4 pages 1080
            // wide and scroll 2160 give 0.5.
            indicator.setPageOffset((float) l / (getWidth() * count));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is measured exactly to this view's size less padding, whatever it asks for.
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts i full widths to the right, padding added on top.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // A size change keeps the current page in view.
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Velocity is tracked from the intercept stage, so a swipe taken over mid-gesture keeps
        // its earlier samples.
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = lastMotionX = ev.getX();
            downY = ev.getY();
            // A touch during a snap takes the pages over at once.
            touchState = scroller.isFinished() ? 0 : 1;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // A swipe starts only when horizontal travel passes touch slop and exceeds vertical
            // travel, so vertical gestures stay with the child.
            if (touchState == 0 && dx > touchSlop && dx > dy && isDragEnabled()) {
                touchState = 1;
                lastMotionX = ev.getX();
                // The current page's pending long press is cancelled once the swipe takes over.
                cancelChildLongPress();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchState = 0;
            releaseVelocity();
            break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            downX = lastMotionX = ev.getX();
            downY = ev.getY();
            // Claiming DOWN keeps the gesture coming here even when no child took it.
            return true;
        case MotionEvent.ACTION_MOVE:
            // Unlike the intercept check, vertical travel is not compared here.
            if (touchState == 0 && Math.abs(ev.getX() - downX) > touchSlop && isDragEnabled()) {
                touchState = 1;
                lastMotionX = ev.getX();
                cancelChildLongPress();
            }
            if (touchState == 1) {
                // delta is positive when the finger moves left, scrolling toward later pages.
                int delta = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // The scroll may pass either end by a third of a page. Example: 3 pages 900 wide
                // keep x between -300 and 2100.
                int x = Math.max(-getWidth() / 3, Math.min(getScrollX() + delta, max + getWidth() / 3));
                scrollTo(x, 0);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (touchState == 1) {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                int width = Math.max(1, getWidth());
                // Nearest page by rounding. Example: width 1080, scroll 1700 give (1700 + 540) /
                // 1080 = 2.
                int page = (getScrollX() + width / 2) / width;
                // A fling moves one page from where the swipe started.
                if (velocity > minFlingVelocity && page >= currentPage) {
                    // A positive velocity is a rightward finger and goes to the previous page;
                    // snapToPage clamps -1 or a page past the last one.
                    page = currentPage - 1;
                } else if (velocity < -minFlingVelocity && page <= currentPage) {
                    page = currentPage + 1;
                }
                snapToPage(page);
            }
            touchState = 0;
            releaseVelocity();
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (touchState == 1) {
                // A cancelled swipe returns to the page it started from.
                snapToPage(currentPage);
            }
            touchState = 0;
            releaseVelocity();
            return true;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        // Obtained lazily on the first event and recycled on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void cancelChildLongPress() {
        // getChildAt gives null for an index outside the children, for example before any page is
        // added.
        View page = getChildAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }
}
