package com.belvodor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above its items. A header row spans all columns: it takes the
 * positions of a whole row (the header, then empty cells), so the first item's position is the
 * number of columns times the number of headers. Headers are added before setAdapter.
 */
public class HeaderGridView extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FullWidthLayout frame = new FullWidthLayout(getContext());
        frame.addView(view);
        headers.add(frame);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    /** Lays its child out across the whole grid, not one column. */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    /** An empty cell beside a header, as tall as the header. */
    private static final class Placeholder extends View {
        private final View header;

        Placeholder(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** The header rows' cells, then the items of adapter. */
    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        public Object getItem(int position) {
            int item = position - headerCells();
            return item >= 0 ? adapter.getItem(item) : null;
        }

        public long getItemId(int position) {
            int item = position - headerCells();
            return item >= 0 ? adapter.getItemId(item) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        /** Header cells are never recycled. */
        @Override
        public int getItemViewType(int position) {
            int item = position - headerCells();
            return item >= 0 ? adapter.getItemViewType(item) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headerCells();
            return item >= 0 && adapter.isEnabled(item);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int item = position - headerCells();
            if (item >= 0) {
                return adapter.getView(item, convertView, parent);
            }
            View header = headers.get(position / columns());
            return position % columns() == 0 ? header : new Placeholder(getContext(), header);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
