/*
 * Loads a ContactData off the main thread and keeps it current. loadInBackground turns the given
 * URI into a contact URI and reads the contact's row. It then reads the contact's data rows
 * through RawContactsEntity and every group that is not deleted. Any miss returns a not-loaded
 * ContactData instead of null. The lifecycle methods cache the last result and deliver it again on
 * start, and they register one observer on the whole contacts authority that forces a reload on
 * change; reset drops both.
 */
package com.galnovik.dialer.model;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import java.util.ArrayList;

/**
 * Loads the contact of a URI (a lookup URI, a contact's or a raw contact's) with its data rows and
 * the provider's groups, and loads it again when the contacts change.
 */
public class ContactDataLoader extends AsyncTaskLoader<ContactData> {
    /**
     * Column order matters, because loadInBackground reads these by index 0 to 5.
     */
    private static final String[] CONTACT_PROJECTION = {Contacts._ID, Contacts.LOOKUP_KEY,
            Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts.STARRED, Contacts.CUSTOM_RINGTONE};
    /**
     * DATA15 is left out because it is read as a blob, not as a string; loadEntity puts it at
     * index 3, since photo rows keep their bytes there.
     */
    private static final String[] DATA_COLUMNS = {Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4,
            Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11,
            Data.DATA12, Data.DATA13, Data.DATA14};
    private static final String[] GROUP_PROJECTION = {Groups._ID, Groups.TITLE, Groups.AUTO_ADD,
            Groups.FAVORITES};

    private final Uri uri;
    /**
     * This is the last delivered result. onReset clears it, which makes the next start load again.
     */
    private ContactData result;
    private ContentObserver observer;

    public ContactDataLoader(Context context, Uri uri) {
        super(context);
        this.uri = uri;
    }

    @Override
    public ContactData loadInBackground() {
        ContentResolver resolver = getContext().getContentResolver();
        Uri contactUri = contactUri(resolver);
        // A null URI, or a URI that resolves to no contact, gives a not-loaded ContactData.
        if (contactUri == null) {
            return new ContactData();
        }
        Cursor c = resolver.query(contactUri, CONTACT_PROJECTION, null, null, null);
        if (c == null) {
            return new ContactData();
        }
        try {
            if (!c.moveToFirst()) {
                return new ContactData();
            }
            long contactId = c.getLong(0);
            return new ContactData(contactId, c.getString(1), c.getString(2), c.getLong(3), c.getInt(4) != 0,
                    c.getString(5), loadEntity(resolver, contactId), loadGroups(resolver));
        } finally {
            c.close();
        }
    }

    /** The contacts/# URI of the contact the loader's URI names, or null. */
    private Uri contactUri(ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/contacts/lookup/")) {
            return Contacts.lookupContact(resolver, uri);
        }
        if (path.startsWith("/raw_contacts/")) {
            return RawContacts.getContactLookupUri(resolver, uri);
        }
        return uri;
    }

    private static ContactEntity loadEntity(ContentResolver resolver, long contactId) {
        // The projection has 18 columns: 0 is the raw contact _ID, 1 the data id, 2 the mimetype,
        // 3 DATA15, and DATA1 to DATA14 sit at 4 to 17. The read loop below relies on this layout.
        String[] projection = new String[4 + DATA_COLUMNS.length];
        projection[0] = RawContactsEntity._ID;
        projection[1] = RawContactsEntity.DATA_ID;
        projection[2] = RawContactsEntity.MIMETYPE;
        projection[3] = Data.DATA15;
        System.arraycopy(DATA_COLUMNS, 0, projection, 4, DATA_COLUMNS.length);
        // Sorting by raw contact, then data id, keeps each raw contact's rows together. It also
        // makes the first row belong to the raw contact with the lowest id. Deleted raw contacts
        // are excluded.
        Cursor c = resolver.query(RawContactsEntity.CONTENT_URI, projection,
                RawContactsEntity.CONTACT_ID + "=? AND " + RawContactsEntity.DELETED + "=0",
                new String[] {String.valueOf(contactId)}, RawContactsEntity._ID + "," + RawContactsEntity.DATA_ID);
        ContactEntity entity = null;
        try {
            while (c.moveToNext()) {
                if (entity == null) {
                    // The entity takes the raw contact of the first row only; later raw contacts
                    // add rows but not their id.
                    entity = new ContactEntity(c.getInt(0));
                }
                // A raw contact with no data rows still appears once, with a null data id. It is
                // skipped here, but it may already have given the entity its id.
                if (c.isNull(1)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(BaseColumns._ID, c.getLong(1));
                values.put(Data.MIMETYPE, c.getString(2));
                values.put(Data.DATA15, c.getBlob(3));
                for (int i = 0; i < DATA_COLUMNS.length; i++) {
                    values.put(DATA_COLUMNS[i], c.getString(4 + i));
                }
                entity.add(ContactItem.fromValues(values));
            }
        } finally {
            c.close();
        }
        // With no rows at all, the contact gets an empty entity with raw contact id 0.
        return entity == null ? new ContactEntity(0) : entity;
    }

    private static ArrayList loadGroups(ContentResolver resolver) {
        ArrayList groups = new ArrayList();
        Cursor c = resolver.query(Groups.CONTENT_URI, GROUP_PROJECTION, Groups.DELETED + "=0", null, null);
        if (c == null) {
            return groups;
        }
        try {
            while (c.moveToNext()) {
                // AUTO_ADD becomes NameItem's default flag and FAVORITES its favorites flag; both
                // are stored as 0 or 1.
                groups.add(new NameItem(c.getLong(0), c.getString(1), c.getInt(2) != 0, c.getInt(3) != 0));
            }
        } finally {
            c.close();
        }
        return groups;
    }

    @Override
    public void deliverResult(ContactData data) {
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (observer == null) {
            // Registered once until reset, for every URI under the contacts authority. A change to
            // contacts, data or groups then reloads the contact, or marks the content changed
            // while the loader is stopped.
            observer = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true,
                    observer);
        }
        if (result != null) {
            deliverResult(result);
        }
        // Reloads when a change arrived while stopped, or when nothing has been loaded yet;
        // otherwise the cached result stands.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Only the running load is cancelled. The observer stays registered, so changes that
        // happen while stopped are still noticed on the next start.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        cancelLoad();
        result = null;
        if (observer != null) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
