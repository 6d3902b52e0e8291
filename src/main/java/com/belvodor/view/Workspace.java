package com.belvodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager of screens, optionally of a fixed height (in dp) and with a hint line along its
 * bottom. It remembers the page object of each shown position, so getPageView finds a page's view
 * when the adapter's page objects are views.
 */
public class Workspace extends ViewPager {
    private final int fixedHeight;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hintEnabled;
    private String hint;
    private final SparseArray<Object> pages = new SparseArray<Object>();

    public Workspace(Context context, float heightDp) {
        super(context);
        fixedHeight = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        initHint();
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixedHeight = 0;
        initHint();
    }

    private void initHint() {
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        hintPaint.setColor(0xff888888);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        pages.clear();
        super.setAdapter(adapter != null ? new PageTracker(adapter, pages) : null);
    }

    public void setCurrentScreen(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentPage(int index) {
        setCurrentItem(index, false);
    }

    /** The view of page index if it is shown and its page object is a view, else null. */
    public View getPageView(int index) {
        Object page = pages.get(index);
        return page instanceof View ? (View) page : null;
    }

    public void enableHint() {
        hintEnabled = true;
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hintEnabled && hint != null) {
            canvas.drawText(hint, getScrollX() + getWidth() / 2f,
                    getHeight() - hintPaint.getTextSize() / 2, hintPaint);
        }
    }

    /** Passes everything to the adapter and notes the page object of each shown position. */
    private static final class PageTracker extends PagerAdapter {
        private final PagerAdapter adapter;
        private final SparseArray<Object> pages;

        PageTracker(PagerAdapter adapter, SparseArray<Object> pages) {
            this.adapter = adapter;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = adapter.instantiateItem(container, position);
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            adapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(position);
        }
    }
}
