/*
 * Loads a cursor for the SIM fragment's URI, narrowed to the fragment's search text while a search
 * is active. Change notices never trigger a reload.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.CursorLoader;
import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.net.Uri;

final class NoNotifyCursorLoader extends CursorLoader {

    final SimMultiChoiceFragment fragment;

    NoNotifyCursorLoader(SimMultiChoiceFragment fragment, Context context,
            Uri uri) {
        super(context, uri, null, null, null, null);
        this.fragment = fragment;
    }

    /**
     * CursorLoader would otherwise force a reload on each change notice. Left empty, the loaded
     * rows stay until a load is started some other way.
     */
    @Override
    public final void onContentChanged() {
    }

    /**
     * While the fragment searches, keeps only the rows whose name holds its text, ignoring case:
     * the SIM answers every query with its whole book. The rows are read from a window, as a
     * provider's cursor is.
     */
    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        if (cursor == null || !fragment.searchActive) {
            return cursor;
        }
        // Both sides are lower-cased with the default locale, so the search "an" keeps "Ann" and
        // "Dana" but drops "Bob".
        String text = fragment.searchText.toLowerCase();
        final String[] columns = cursor.getColumnNames();
        final CursorWindow window = new CursorWindow("sim");
        window.setNumColumns(columns.length);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // Rows with a null name are skipped, and so is any match that comes after allocRow
            // fails. Every non-null value is copied as text.
            if (name != null && name.toLowerCase().contains(text) && window.allocRow()) {
                int row = window.getNumRows() - 1;
                for (int i = 0; i < columns.length; i++) {
                    if (cursor.isNull(i)) {
                        window.putNull(row, i);
                    } else {
                        window.putString(cursor.getString(i), row, i);
                    }
                }
            }
        }
        // The source cursor is closed because its rows now live in the window. The returned cursor
        // takes its count from the window and its column names from the saved array.
        cursor.close();
        AbstractWindowedCursor rows = new AbstractWindowedCursor() {
            @Override
            public int getCount() {
                return window.getNumRows();
            }

            @Override
            public String[] getColumnNames() {
                return columns;
            }
        };
        rows.setWindow(window);
        return rows;
    }
}
