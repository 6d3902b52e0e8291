/*
 * Flattens several cursors into one list: each shown section gives one header position followed by
 * its cursor's rows, with the top section first. Every position lookup walks the section sizes
 * from the start, so results always reflect the cursors at the moment of the call. getView picks
 * header or row binding from the computed row and leaves creating and binding the views to
 * subclasses.
 */
package com.galnovik.dialer.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list of sections, each a cursor under a header row: first the top section (partition -1),
 * then the partitions added in order (0, 1...). A section shows once its cursor is set, and only
 * with rows unless it was added to show when empty.
 */
public abstract class PartitionedCursorAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * One section's cursor and whether it shows when empty; a section without a cursor never
     * shows.
     */
    private static final class Partition {
        final boolean showIfEmpty;
        Cursor cursor;

        Partition(boolean showIfEmpty) {
            this.showIfEmpty = showIfEmpty;
        }

        boolean isShown() {
            return cursor != null && (showIfEmpty || cursor.getCount() > 0);
        }

        /** The header and the rows. */
        int size() {
            return isShown() ? 1 + cursor.getCount() : 0;
        }
    }

    private final Context context;
    /**
     * Always present and hidden when empty; initPartitions leaves its cursor alone.
     */
    private final Partition top = new Partition(false);
    private final ArrayList<Partition> partitions = new ArrayList<Partition>();

    public PartitionedCursorAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Drops the partitions and their cursors; the top section stays. */
    public void initPartitions() {
        // Closes the dropped cursors, since nothing here holds them after the clear.
        for (Partition partition : partitions) {
            if (partition.cursor != null) {
                partition.cursor.close();
            }
        }
        partitions.clear();
        notifyDataSetChanged();
    }

    /** Adds the next partition; with showIfEmpty its header shows even when its cursor is empty. */
    public void addPartition(boolean showIfEmpty) {
        // No notify here: the new section has no cursor yet, so the list's contents do not change
        // until changeCursor.
        partitions.add(new Partition(showIfEmpty));
    }

    public int getPartitionCount() {
        return partitions.size();
    }

    private Partition partition(int index) {
        return index == -1 ? top : partitions.get(index);
    }

    public Cursor getCursor(int partition) {
        return partition(partition).cursor;
    }

    /** Sets the partition's cursor and closes the one it replaces. */
    public void changeCursor(int partition, Cursor cursor) {
        Partition p = partition(partition);
        // Setting the same cursor again does not close it, because it is still read afterwards.
        if (p.cursor != null && p.cursor != cursor) {
            p.cursor.close();
        }
        p.cursor = cursor;
        notifyDataSetChanged();
    }

    /** The list position of the partition's header, or -1 when it does not show. */
    public int getPartitionStart(int partition) {
        // Sizes of the sections before partition are added to the top's size. Example: a top with
        // 2 rows (size 3), partition 0 empty but showIfEmpty (size 1) and partition 1 with 4 rows
        // (size 5). Partition 1 then starts at 3 + 1 = 4.
        int start = top.size();
        if (partition == -1) {
            return top.isShown() ? 0 : -1;
        }
        for (int i = 0; i < partition; i++) {
            start += partitions.get(i).size();
        }
        return partitions.get(partition).isShown() ? start : -1;
    }

    /** The partition the position lies in; -1 for the top section and past the end. */
    public int getPartitionForPosition(int position) {
        int start = top.size();
        if (position < start) {
            return -1;
        }
        for (int i = 0; i < partitions.size(); i++) {
            int size = partitions.get(i).size();
            // With the example sizes, position 6 lies in partition 1, because 4 <= 6 < 9.
            if (position < start + size) {
                return i;
            }
            start += size;
        }
        return -1;
    }

    /** The row of the position within its partition's cursor; -1 for a header. */
    private int rowForPosition(int position) {
        int partition = getPartitionForPosition(position);
        int start = getPartitionStart(partition);
        // Position 6 gives 6 - 4 - 1 = 1, the cursor's second row, and the header itself gives -1.
        // For the top section getPartitionStart(-1) is 0, so position 0 is its header.
        return start < 0 ? -1 : position - start - 1;
    }

    @Override
    public int getCount() {
        int count = top.size();
        for (Partition partition : partitions) {
            count += partition.size();
        }
        return count;
    }

    /** The cursor at the position's row, or null for a header. */
    @Override
    public Object getItem(int position) {
        int row = rowForPosition(position);
        if (row < 0) {
            return null;
        }
        Cursor cursor = getCursor(getPartitionForPosition(position));
        // The cursor itself is moved and returned, so the item stays valid only until the cursor
        // moves again.
        return cursor.moveToPosition(row) ? cursor : null;
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            return 0;
        }
        int column = cursor.getColumnIndex("_id");
        // Headers, and cursors without an _id column, give 0.
        return column >= 0 ? cursor.getLong(column) : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop ListView from handing a header view to a row or the other way round,
        // so getView can reuse convertView without checking it.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rowForPosition(position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so they cannot be clicked or selected.
        return rowForPosition(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int partition = getPartitionForPosition(position);
        int row = rowForPosition(position);
        Cursor cursor = getCursor(partition);
        View view = convertView;
        if (row < 0) {
            if (view == null) {
                view = newHeaderView(context, parent);
            }
            // Headers receive the section's cursor as well as its index.
            bindHeaderView(view, partition, cursor);
        } else {
            if (view == null) {
                view = newView(context, parent);
            }
            // Moves the shared cursor to this row before binding, so bindView reads the row at
            // this position.
            cursor.moveToPosition(row);
            bindView(view, partition, cursor);
        }
        return view;
    }

    protected abstract View newHeaderView(Context context, ViewGroup parent);

    protected abstract void bindHeaderView(View view, int partition, Cursor cursor);

    protected abstract View newView(Context context, ViewGroup parent);

    protected abstract void bindView(View view, int partition, Cursor cursor);
}
