/*
 * Wraps a note row. getValue and setValue both act on Note.NOTE in the row's shared values, so an
 * edit changes the same values the loader read.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Note;

/** A note row (kind 6). */
public class NoteDataItem extends ContactItem {
    NoteDataItem(ContentValues values) {
        super(6, values);
    }

    public String getNote() {
        return getString(Note.NOTE);
    }

    public String getValue() {
        return getNote();
    }

    public void setValue(String value) {
        values.put(Note.NOTE, value);
    }
}
