/*
 * Keeps rows as Object arrays in a list and answers the typed getters of AbstractCursor by
 * converting the stored object at the current position. Rows are not copied on append, so an array
 * changed after appendRow shows the change. Every read goes through get, which checks the column
 * against the column names and the position against the row count.
 */
package com.galnovik.dialer.data;

import android.database.AbstractCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-memory cursor of Object rows, like MatrixCursor, that also hands out the match ranges a
 * search row keeps in its column 11 (highlight_name): a list of MatchRange over the shown name.
 * A row is taken with obtainRow (or newRow), filled by index and added with appendRow (or addRow).
 */
public final class HighlightCursor extends AbstractCursor {
    private static final int MATCH_RANGES_COLUMN = 11;

    private final String[] columns;
    private final ArrayList<Object[]> rows;

    public HighlightCursor(String[] columns, int capacity) {
        this.columns = columns;
        // At least 1, so a capacity of 0 or a negative one still builds the list.
        this.rows = new ArrayList<Object[]>(Math.max(capacity, 1));
    }

    public Object[] obtainRow() {
        // The row is not added until appendRow; its length matches the columns.
        return new Object[columns.length];
    }

    public Object[] newRow() {
        return obtainRow();
    }

    public void appendRow(Object[] row) {
        rows.add(row);
    }

    public void addRow(Object[] row) {
        appendRow(row);
    }

    public void appendRows(List list) {
        for (Object row : list) {
            // Each element must be an Object[]; anything else throws ClassCastException.
            appendRow((Object[]) row);
        }
    }

    /** The match ranges of the current row, or null. */
    public Object getMatchRanges() {
        return get(MATCH_RANGES_COLUMN);
    }

    private Object get(int column) {
        if (column < 0 || column >= columns.length) {
            throw new IndexOutOfBoundsException("column " + column);
        }
        // mPos is -1 before the first move and equals the count after the last, so reading before
        // moveToFirst throws CursorIndexOutOfBoundsException.
        if (mPos < 0 || mPos >= rows.size()) {
            throw new android.database.CursorIndexOutOfBoundsException(mPos, rows.size());
        }
        return rows.get(mPos)[column];
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    @Override
    public String getString(int column) {
        Object value = get(column);
        return value == null ? null : value.toString();
    }

    @Override
    public short getShort(int column) {
        Object value = get(column);
        // Null reads as 0. A Number is narrowed (70000 becomes 4464 as a short), and any other
        // object is parsed from its text, throwing NumberFormatException when it is not a number.
        return value == null ? 0 : value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(value.toString());
    }

    @Override
    public int getInt(int column) {
        Object value = get(column);
        return value == null ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
    }

    @Override
    public long getLong(int column) {
        Object value = get(column);
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    @Override
    public float getFloat(int column) {
        Object value = get(column);
        return value == null ? 0 : value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
    }

    @Override
    public double getDouble(int column) {
        Object value = get(column);
        return value == null ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }

    @Override
    public boolean isNull(int column) {
        return get(column) == null;
    }

    @Override
    public int getType(int column) {
        Object value = get(column);
        if (value == null) {
            return FIELD_TYPE_NULL;
        }
        if (value instanceof byte[]) {
            return FIELD_TYPE_BLOB;
        }
        // Float and Double count as floating point and every other Number as an integer; any other
        // object, such as a match-range list, reports as a string.
        if (value instanceof Float || value instanceof Double) {
            return FIELD_TYPE_FLOAT;
        }
        if (value instanceof Number) {
            return FIELD_TYPE_INTEGER;
        }
        return FIELD_TYPE_STRING;
    }
}
