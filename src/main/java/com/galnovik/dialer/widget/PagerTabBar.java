/*
 * A horizontal row of equal-width TextView tabs, created on demand by setTabTitle, with an
 * indicator rectangle drawn in onDraw. The owner feeds in the pager's state: setScrollOffset moves
 * the indicator while scrolling, and setCurrentTab recolours the tabs, snaps the indicator and
 * reports a changed index. Both taps and changes reach the listener through onTabClick.
 */
package com.galnovik.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs over a ViewPager: one title a page, the current one marked, with a bar under the tabs
 * that follows the pager as it scrolls. A tapped tab, or a new current one, goes to the
 * TabSelectListener.
 */
public class PagerTabBar extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF2A8CE6;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final Paint indicatorPaint = new Paint();
    private TabSelectListener listener;
    private int position;
    private float offset;
    /**
     * Starts at -1 so that the first setCurrentTab, even with 0, counts as a change and reaches
     * the listener.
     */
    private int current = -1;

    public PagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this is cleared, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /** Titles the tab of a page, adding tabs up to it. */
    public void setTabTitle(int index, int titleRes) {
        while (getChildCount() <= index) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(NORMAL_COLOR);
            // getChildCount() before addView is the new tab's own index, so each click reports the
            // right tab.
            tab.setOnClickListener(new TabClickListener(this, getChildCount()));
            // Width 0 with weight 1 shares the bar equally between the tabs, which matches the
            // tabWidth used in onDraw.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        ((TextView) getChildAt(index)).setText(titleRes);
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the tab of the page to show; a new one also goes to the TabSelectListener. */
    public void setCurrentTab(int index) {
        boolean changed = index != current;
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            ((TextView) getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
        // Resets any partial scroll so the indicator sits exactly under the chosen tab.
        setScrollOffset(index, 0f);
        if (changed) {
            onTabClick(index);
        }
    }

    /** Moves the bar to the page at position, offset of the way to the next one. */
    public void setScrollOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    void onTabClick(int index) {
        if (listener != null) {
            listener.selectTab(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        // On a 720 px bar with 3 tabs, each tab is 240 px; position 0 with offset 0.5 puts the
        // indicator's left edge at 120.
        float left = (position + offset) * tabWidth;
        // The indicator is 3 dp tall and runs along the bottom edge.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + tabWidth, getHeight(), indicatorPaint);
    }

    private static final class TabClickListener implements View.OnClickListener {
        private final PagerTabBar bar;
        private final int index;

        TabClickListener(PagerTabBar bar, int index) {
            this.bar = bar;
            this.index = index;
        }

        public void onClick(View v) {
            bar.onTabClick(index);
        }
    }
}
