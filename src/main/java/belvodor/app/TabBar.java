/*
 * Draws a row of equally wide tab titles and an indicator whose left edge lies at position times
 * one tab's width. setScrollPosition moves the indicator smoothly. setCurrentTab snaps it, marks
 * the chosen title and runs a single fragment transaction for the host's onTabUnselected and
 * onTabSelected. Tabs are only ever added, so each click listener can keep a fixed index.
 */
package belvodor.app;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodor.widget.Tab;

import java.util.ArrayList;

/**
 * The tab row of TabbedActivity: one title per tab and a line under the current one that follows
 * the pager's scrolling. Selecting a tab tells TabbedActivity which tab was left and which was
 * chosen.
 */
public final class TabBar extends LinearLayout {
    private final TabbedActivity host;
    private final ArrayList<Tab> tabs = new ArrayList<Tab>();
    private final Paint indicator = new Paint();
    /**
     * Stays -1 until the first tab is chosen, so the first selection has no tab to unselect.
     */
    private int current = -1;
    /**
     * Indicator position measured in tab widths; it is fractional while the pager scrolls.
     */
    private float position;

    TabBar(Context context, TabbedActivity host) {
        super(context);
        this.host = host;
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this the indicator would never appear.
        setWillNotDraw(false);
        indicator.setColor(0xff33b5e5);
    }

    void addTab(Tab tab) {
        TextView view = new TextView(getContext());
        view.setText(tab.getTitle());
        view.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        // The list size before adding is this tab's index, and it stays right because tabs are
        // never removed.
        view.setOnClickListener(new TabClickListener(this, tabs.size()));
        // Width 0 with weight 1 splits the row evenly among all titles.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
    }

    /** The index of tab, or -1. */
    public int indexOf(Tab tab) {
        return tabs.indexOf(tab);
    }

    /** Follows the pager: page index plus the fraction scrolled towards the next. */
    public void setScrollPosition(int page, float offset) {
        // For example, page 1 with offset 0.5 puts the indicator halfway between tabs 1 and 2.
        position = page + offset;
        invalidate();
    }

    /** Makes tab index the current one. */
    public void setCurrentTab(int index) {
        // Choosing the current tab again, or an index out of range, does nothing, so no callback
        // fires twice.
        if (index == current || index < 0 || index >= tabs.size()) {
            return;
        }
        int old = current;
        current = index;
        // Snaps the indicator and overrides any fractional scroll value.
        position = index;
        // Relies on child i being tab i, which addTab keeps by adding views and tabs in the same
        // order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        // Unselect and select share one transaction, so the swap is applied as a single step.
        FragmentTransaction ft = host.getFragmentManager().beginTransaction();
        if (old >= 0) {
            host.onTabUnselected(tabs.get(old), ft);
        }
        host.onTabSelected(tabs.get(index), ft);
        // A transaction that neither callback used is not committed.
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.isEmpty()) {
            return;
        }
        // For example, a 600 px bar with 3 tabs gives 200 px per tab, so position 1.5 draws from
        // 300 to 500 px.
        float width = (float) getWidth() / tabs.size();
        // The indicator is 3 dp tall and drawn along the bottom edge.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(position * width, getHeight() - height, (position + 1) * width,
                getHeight(), indicator);
    }

    private static final class TabClickListener implements View.OnClickListener {
        private final TabBar bar;
        private final int index;

        TabClickListener(TabBar bar, int index) {
            this.bar = bar;
            this.index = index;
        }

        public void onClick(View v) {
            bar.setCurrentTab(index);
        }
    }
}
