/*
 * Touch handling works in two steps. onInterceptTouchEvent watches gestures that start while the
 * child is at its top and takes one over once the finger moves down past the touch slop;
 * onTouchEvent then decides on release whether the pull went past the trigger distance. The
 * refreshing flag ties the parts together: it blocks new pulls, keeps the spinner animating and
 * makes dispatchDraw paint it over the child. Measuring and layout give the first child the whole
 * area inside the padding.
 */
package com.belvodor.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling child. Pulling down while the child is at its top by more than 64dp starts
 * a refresh: a spinner shows over the child and the listener set with setOnRefreshListener is told;
 * setRefreshing(false) ends it.
 */
public class SwipeRefreshLayout extends ViewGroup {
    /** Hears a pull to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressDrawable spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the ViewGroup default that skips this view's own drawing.
        setWillNotDraw(false);
        // Uses this layout as the spinner's callback, so its frames invalidate this view and
        // verifyDrawable below accepts them.
        spinner = new ProgressDrawable(context, this);
        // touchSlop decides when a move becomes a drag; triggerDistance, 128 px at density 2,
        // decides when a release starts a refresh.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; true does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Starting and stopping the frame loop here keeps the spinner from running while it is
        // hidden.
        if (refreshing) {
            spinner.start();
        } else {
            spinner.stop();
        }
        // Redraws so that dispatchDraw adds or drops the spinner.
        invalidate();
    }

    private View child() {
        // Only the first child is measured, laid out and checked; any other children are ignored.
        return getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers; the child then gets exactly that size minus the
        // padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (child() != null) {
            child().measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft()
                            - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop()
                            - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (child() != null) {
            child().layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child().getMeasuredWidth(),
                    getPaddingTop() + child().getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while refreshing, with no child, or while the child can still scroll up,
        // so normal scrolling reaches the child.
        if (refreshing || child() == null || child().canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop counts; upward or shorter moves leave the
                // gesture to the child.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        // Returning true takes over the rest of the gesture: the child gets a cancel, and later
        // events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Claiming the down event keeps the rest of the gesture coming here when no child took it.
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            dragging = false;
            // Measured from the down point: at density 2 the finger must lift more than 128 px
            // below it. setRefreshing runs before the listener, so the spinner is already showing
            // when onRefresh is called.
            if (!refreshing && ev.getY() - downY > triggerDistance) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        // Consumes every event that reaches it.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the spinner is painted on top of them.
        super.dispatchDraw(canvas);
        if (refreshing) {
            int size = spinner.getIntrinsicWidth();
            int left = (getWidth() - size) / 2;
            // Centred horizontally and half its size below the top: an 80 px spinner spans y 40 to
            // 120.
            spinner.setBounds(left, size / 2, left + size, size / 2 + size);
            spinner.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the spinner here lets its invalidate and schedule calls take effect on this
        // view.
        return who == spinner || super.verifyDrawable(who);
    }
}
