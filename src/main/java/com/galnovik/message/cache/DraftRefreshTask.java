/*
 * Runs once on DraftCache's refresh thread. It queries the draft content URI for thread ids,
 * collects them into a new set and swaps that set in for the cache's set under stateLock. When
 * listeners are pending, it also works out which ids were added and which were removed compared
 * with the old set.
 */
package com.galnovik.message.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import java.util.HashSet;
import java.util.Set;

final class DraftRefreshTask implements Runnable {
    final DraftCache cache;

    DraftRefreshTask(DraftCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        HashSet threadSet = new HashSet();
        ContentResolver resolver = cache.context.getContentResolver();
        Uri uri = Telephony.MmsSms.CONTENT_DRAFT_URI;
        String[] projection = DraftCache.THREAD_PROJECTION;
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // A false moveToFirst means there are no rows, so the set stays empty and hasDraft
                // then reports false for every thread.
                if (cursor.moveToFirst()) {
                    do
                    {
                        if (cursor.isAfterLast()) break;
                        long threadId = cursor.getLong(0);
                        threadSet.add(Long.valueOf(threadId));
                    } while (cursor.moveToNext());
                }
            }
            finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        Set newEntries;
        Set removed;
        synchronized (cache.stateLock) {
            HashSet oldSet = cache.draftThreadIds;
            // The new set is swapped in before the listener check, so hasDraft sees fresh data
            // even when no listeners exist.
            cache.draftThreadIds = threadSet;
            synchronized (cache.listenerLock) {
                // With no pending listeners the method returns here, releasing both locks and
                // skipping the diff.
                if (cache.pendingListeners.size() <= 0) {
                    return;
                }
            }
            // Example: an old set of {1,2} and a new set of {2,3} give newEntries {3} and removed
            // {1}.
            newEntries = new HashSet(threadSet);
            newEntries.removeAll(oldSet);
            removed = new HashSet(oldSet);
            removed.removeAll(threadSet);
        }
        // the added and removed thread ids are walked, but no listener callback is made
        synchronized (cache.listenerLock) {
            for (Object state : cache.pendingListeners) {
                for (Object id : newEntries) {
                    ((Long) id).longValue();
                }
                for (Object id : removed) {
                    ((Long) id).longValue();
                }
            }
        }
    }

}
