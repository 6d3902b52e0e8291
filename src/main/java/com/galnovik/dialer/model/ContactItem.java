/*
 * Base of the data-row classes. It keeps a row's columns in one ContentValues, which the
 * subclasses read and write in place, and it maps kinds to mimetypes through MIMETYPES. fromValues
 * turns loaded columns into the subclass of their mimetype, and the public create builds an empty
 * row of a kind. Both go through the private create switch, so each kind always gets the same
 * class.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;

/**
 * One data row of a contact (name, phone, address...), its columns kept as the provider gives
 * them. Its kind says what it holds: 0 name, 1 phone, 2 organization, 3 postal address, 4 IM,
 * 5 email, 6 note, 7 photo, 8 group membership; -1 any other row. data.* names the same classes.
 */
public class ContactItem {
    /** The mimetype of each kind, by kind. */
    static final String[] MIMETYPES = {
            StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE,
            StructuredPostal.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE,
            Note.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE, GroupMembership.CONTENT_ITEM_TYPE,
    };

    /**
     * Shared with the subclasses and stored as given, so setters change the very values that were
     * passed in.
     */
    final ContentValues values;
    private final int kind;

    ContactItem(int kind, ContentValues values) {
        this.kind = kind;
        this.values = values;
    }

    /** A new, unsaved row of the kind. */
    public static ContactItem create(int kind) {
        ContentValues values = new ContentValues();
        // kind must be 0 to 8; any other value throws ArrayIndexOutOfBoundsException here.
        values.put(Data.MIMETYPE, MIMETYPES[kind]);
        return create(kind, values);
    }

    public static ContactItem createItem(int kind) {
        return create(kind);
    }

    /** The row of these columns (_id, mimetype, data1...), as the item of its mimetype. */
    static ContactItem fromValues(ContentValues values) {
        int kind = -1;
        // The loop does not stop at a match, but the entries of MIMETYPES are distinct, so at most
        // one index matches. A missing mimetype reads as null and matches none, which gives -1.
        // For example, a Phone row gives index 1 and so a PhoneDataItem.
        for (int i = 0; i < MIMETYPES.length; i++) {
            if (MIMETYPES[i].equals(values.getAsString(Data.MIMETYPE))) {
                kind = i;
            }
        }
        return create(kind, values);
    }

    private static ContactItem create(int kind, ContentValues values) {
        switch (kind) {
            case 0: return new NameDataItem(values);
            case 1: return new PhoneDataItem(values);
            case 2: return new OrganizationDataItem(values);
            case 3: return new AddressItem(values);
            case 4: return new ImDataItem(values);
            case 5: return new EmailDataItem(values);
            case 6: return new NoteDataItem(values);
            case 7: return new PhotoDataItem(values);
            case 8: return new DateItem(values);
            // Rows of any other mimetype are kept as plain items with kind -1, so their columns
            // still load.
            default: return new ContactItem(-1, values);
        }
    }

    public int getKind() {
        return kind;
    }

    /**
     * This returns the kind, not the row's TYPE column; the subclasses have their own getters for
     * that.
     */
    public int getType() {
        return kind;
    }

    /** The row's _id; 0 for a row not saved yet. */
    public long getId() {
        Long id = values.getAsLong(BaseColumns._ID);
        return id == null ? 0L : id.longValue();
    }

    public String getMimeType() {
        return values.getAsString(Data.MIMETYPE);
    }

    String getString(String column) {
        return values.getAsString(column);
    }

    int getInt(String column, int defaultValue) {
        // A missing column, or one that ContentValues cannot turn into an Integer, yields
        // defaultValue.
        Integer value = values.getAsInteger(column);
        return value == null ? defaultValue : value.intValue();
    }
}
