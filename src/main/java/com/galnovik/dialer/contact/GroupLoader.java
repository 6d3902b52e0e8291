/*
 * Finds likely duplicate contacts in the background. Raw contacts that are not deleted are read in
 * sort-key order and grouped by account type plus display name, and only groups with two or more
 * entries are returned. Photo ids and lookup keys come from a second query of aggregate contacts,
 * keyed by contact id. The result is cached in groups. onStartLoading delivers the cache at once
 * and reloads when content changed or nothing is cached; stop and reset cancel the work, and reset
 * also drops the cache.
 */
package com.galnovik.dialer.contact;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupLoader extends AsyncTaskLoader {
    private List groups;

    public GroupLoader(Context context) {
        super(context);
    }

    /**
     * Results are dropped after a reset, cached while stopped, and passed on only while started.
     */
    private void deliverGroups(List list) {
        if (!isReset()) {
            groups = list;
            if (isStarted()) {
                super.deliverResult(groups);
            }
        }
    }

    @Override
    public final void deliverResult(Object obj) {
        deliverGroups((List) obj);
    }

    @Override
    public final Object loadInBackground() {
        android.database.Cursor cursor = getContext()
                .getContentResolver()
                .query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
                        RawContactProjection.PROJECTION, "deleted = 0", null,
                        "sort_key");
        ArrayList result;
        if (cursor != null) {
            // Only non-zero photo ids are stored; a missing entry is read back as 0 below.
            Map photoIds = new HashMap();
            Map lookupKeys = new HashMap();
            android.database.Cursor contactsCursor = getContext()
                    .getContentResolver()
                    .query(android.provider.ContactsContract.Contacts.CONTENT_URI,
                            new String[]{"_id", "photo_id", "lookup"}, null,
                            null, null);
            // If this query returns null the maps stay empty, so every entry gets photo id 0 and a
            // null lookup key.
            if (contactsCursor != null) {
                for (; contactsCursor.moveToNext(); ) {
                    long id = contactsCursor.getLong(0);
                    long photoId = contactsCursor.getLong(1);
                    String lookupKey = contactsCursor.getString(2);
                    if (photoId != 0) {
                        photoIds.put(Long.valueOf(id), Long.valueOf(photoId));
                    }
                    lookupKeys.put(Long.valueOf(id), lookupKey);
                }

                contactsCursor.close();
            }
            // LinkedHashMap keeps groups in first-seen order, which follows the sort_key order of
            // the query.
            Map groupMap = new LinkedHashMap();
            for (; cursor.moveToNext(); ) {
                long rawContactId = cursor.getLong(0);
                long contactId = cursor.getLong(1);
                Long photoId = (Long) photoIds.get(Long.valueOf(contactId));
                if (photoId == null) {
                    photoId = Long.valueOf(0L);
                }
                String lookupKey = (String) lookupKeys.get(Long.valueOf(contactId));
                // The key is column 3 (account_type) followed by column 2 (display_name); a null
                // account type is appended as the text "null". For example, two raw contacts named
                // Ann under the same account type share one key and form a group of two.
                String key = (new StringBuilder()).append(cursor.getString(3))
                        .append(cursor.getString(2)).toString();
                String displayName = cursor.getString(2);
                // Raw contacts with empty names are skipped, so they never join a group.
                if (!TextUtils.isEmpty(displayName)) {
                    List group = (List) groupMap.get(key);
                    if (group == null) {
                        group = new ArrayList();
                        groupMap.put(key, group);
                    }
                    ContactEntry entry = new ContactEntry();
                    // contactId receives the raw contact id from column 0, not the contact id from
                    // column 1.
                    entry.contactId = rawContactId;
                    entry.photoId = photoId.longValue();
                    entry.displayName = displayName;
                    entry.lookupKey = lookupKey;
                    group.add(entry);
                }
            }

            result = new ArrayList();
            Iterator iterator = groupMap.values().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }

                List group = (List) iterator.next();
                // Groups of one are left out. An empty result list means no duplicates were found,
                // while null means the raw contact query failed.
                if (group.size() > 1) {
                    result.add(group);
                }
            } while (true);
            cursor.close();
        } else {
            result = null;
        }
        return result;
    }

    @Override
    protected final void onReset() {
        cancelLoad();
        groups = null;
    }

    @Override
    protected final void onStartLoading() {
        if (groups != null) {
            deliverGroups(groups);
        }
        // Reloads when a content change was flagged or nothing is cached; takeContentChanged also
        // clears that flag.
        if (takeContentChanged() || groups == null) {
            forceLoad();
        }
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }
}
