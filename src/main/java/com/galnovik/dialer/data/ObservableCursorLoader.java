/*
 * Cursor loader that holds one cursor and closes each cursor it replaces or that arrives after a
 * cancel or a reset. While it holds a cursor, it stays registered as a DialerDatabaseHelper
 * observer. Database notifications arrive through onLoaded and onRefresh and mark the content as
 * changed, which triggers a reload while the loader is started. Subclasses run the actual query.
 */
package com.galnovik.dialer.data;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

public abstract class ObservableCursorLoader extends AsyncTaskLoader
        implements LoadListener {

    protected Cursor cursor;

    public ObservableCursorLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Re-delivers the cached cursor at once, and reloads only if content changed while stopped
        // or nothing is cached yet.
        if (cursor != null) {
            replaceCursor(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        cancelLoad();
        DialerDatabaseHelper.getInstance().removeObserver(this);
        if (cursor != null) {
            closeCursor(cursor);
            cursor = null;
        }
    }

    @Override
    public void onCanceled(Object object) {
        // A cancelled load's cursor is never delivered, so it is closed here.
        Cursor cursor = (Cursor) object;
        super.onCanceled(cursor);
        closeCursor(cursor);
    }

    @Override
    public void deliverResult(Object object) {
        replaceCursor((Cursor) object);
    }

    @Override
    public void onLoaded() {
        // While started, onContentChanged forces a load; otherwise it sets the flag that
        // onStartLoading reads through takeContentChanged.
        onContentChanged();
    }

    @Override
    public final void onRefresh() {
        onContentChanged();
    }

    private void replaceCursor(Cursor cursor) {
        // The observer is dropped first and re-added only when the cursor is kept, so a reset
        // loader stays unregistered.
        DialerDatabaseHelper.getInstance().removeObserver(this);
        if (isReset()) {
            closeCursor(cursor);
        } else {
            Cursor oldCursor = this.cursor;
            this.cursor = cursor;
            DialerDatabaseHelper.getInstance().addObserver(this);
            if (isStarted()) {
                super.deliverResult(cursor);
            }
            // The old cursor is closed only after the new one has been delivered, and never when
            // both are the same object.
            if (oldCursor != null && oldCursor != cursor) {
                closeCursor(oldCursor);
            }
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
