/*
 * Wraps an email row. getValue and setValue both act on the address, and setType writes TYPE; all
 * of them share the values the row was loaded or created with.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Email;

/** An email row (kind 5): the address and its type (Email.TYPE_*; getType is the kind). */
public class EmailDataItem extends ContactItem {
    EmailDataItem(ContentValues values) {
        super(5, values);
    }

    public String getAddress() {
        return getString(Email.ADDRESS);
    }

    public String getValue() {
        return getAddress();
    }

    public void setValue(String value) {
        values.put(Email.ADDRESS, value);
    }

    public void setType(int type) {
        values.put(Email.TYPE, type);
    }

    public int getEmailType() {
        // A row with no type reads as TYPE_HOME.
        return getInt(Email.TYPE, Email.TYPE_HOME);
    }
}
