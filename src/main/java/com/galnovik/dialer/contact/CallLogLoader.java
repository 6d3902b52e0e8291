/*
 * Loads the call log, newest first, and keeps only calls whose number matches one of the given
 * numbers, copying each match into an in-memory HighlightCursor. The constructor picks one of
 * three projections from platform subscription-id support and the dual-SIM setting, and builds the
 * SQL selection from normalized keys. loadInBackground then rechecks every row with
 * CallDetailFragment.matchesNumber. After each load it re-registers a content observer on the call
 * log, and onReset removes that observer.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.belvodor.os.SystemVersion;
import com.galnovik.dialer.config.DialerSettings;
import com.galnovik.dialer.data.HighlightCursor;

import java.util.ArrayList;

final class CallLogLoader extends CursorLoader {
    private final ArrayList numbers;
    /**
     * Normalized forms of the numbers, computed once in the constructor. They feed both the SQL
     * selection and the per-row match below.
     */
    private final ArrayList matchedKeys;
    private final ContentChangeObserver observer;

    public CallLogLoader(Context context, ArrayList numbers) {
        super(context, android.provider.CallLog.Calls.CONTENT_URI, null, null,
                null, "date DESC");
        if (!SystemVersion.usesSubscriptionId()) {
            if (DialerSettings.dualSim) {
                setProjection(CallLogProjections.ACCOUNT_PROJECTION);
            } else {
                setProjection(CallLogProjections.BASE_PROJECTION);
            }
        } else {
            setProjection(CallLogProjections.SUBSCRIPTION_PROJECTION);
        }
        this.numbers = numbers;
        matchedKeys = CallDetailFragment.normalizeNumbers(this.numbers);
        setSelection(CallDetailFragment.buildSelection(matchedKeys));
        setSelectionArgs(CallDetailFragment.buildSelectionArgs(matchedKeys));
        observer = new ContentChangeObserver(this);
    }

    private void unregisterObserver() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        // The nested condition repeats the constructor's choice, so the copied cursor has the same
        // columns in the same order as the query.
        HighlightCursor highlightcursor = new HighlightCursor(
                !SystemVersion.usesSubscriptionId() ? DialerSettings.dualSim ? CallLogProjections.ACCOUNT_PROJECTION
                        : CallLogProjections.BASE_PROJECTION
                        : CallLogProjections.SUBSCRIPTION_PROJECTION,
                cursor.getCount());
        while (cursor.moveToNext()) {
            String s = cursor.getString(1);
            // Rows are matched again here on the column 1 string, and only rows that pass
            // matchesNumber are copied.
            if (CallDetailFragment.matchesNumber(s, numbers, matchedKeys)) {
                long l = cursor.getLong(3);
                Object row[] = highlightcursor.newRow();
                row[0] = Integer.valueOf(cursor.getInt(0));
                row[1] = s;
                row[2] = Integer.valueOf(cursor.getInt(2));
                row[3] = Long.valueOf(l);
                row[4] = Long.valueOf(cursor.getLong(4));
                // Column 5 is copied only in dual-SIM mode; otherwise row[5] keeps whatever newRow
                // put there.
                if (DialerSettings.dualSim) {
                    if (SystemVersion.usesSubscriptionId()) {
                        row[5] = Integer.valueOf(cursor.getInt(5));
                    } else {
                        // Without subscription ids the value is shifted down by one, so a stored 1
                        // becomes 0.
                        row[5] = Integer.valueOf(cursor.getInt(5) - 1);
                    }
                }
                highlightcursor.addRow(row);
            }
        }
        // The source cursor is closed here because only the copied rows are returned.
        cursor.close();
        // Unregistering first stops repeated loads from registering the same observer twice.
        // Registering with the descendant flag set to true means changes under any call-log
        // sub-URI also notify it.
        unregisterObserver();
        getContext().getContentResolver().registerContentObserver(
                android.provider.CallLog.CONTENT_URI, true, observer);
        return highlightcursor;
    }

    @Override
    protected final void onReset() {
        super.onReset();
        unregisterObserver();
    }
}
