/*
 * Wraps the structured-name row. Each getter and setter works on one StructuredName column of the
 * shared values, and nothing here rebuilds the display name from the parts.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * The name row (kind 0): the editor's three fields, first name (given name), last name (family
 * name) and middle name. setName sets the second field, setFamilyName the third.
 */
public class NameDataItem extends ContactItem {
    NameDataItem(ContentValues values) {
        super(0, values);
    }

    public String getFirstName() {
        return getString(StructuredName.GIVEN_NAME);
    }

    public void setFirstName(String name) {
        values.put(StructuredName.GIVEN_NAME, name);
    }

    public String getLastName() {
        return getString(StructuredName.FAMILY_NAME);
    }

    public String getMiddleName() {
        return getString(StructuredName.MIDDLE_NAME);
    }

    /**
     * Writes FAMILY_NAME, which is the column getLastName reads.
     */
    public void setName(String name) {
        values.put(StructuredName.FAMILY_NAME, name);
    }

    /**
     * Writes MIDDLE_NAME, which is the column getMiddleName reads.
     */
    public void setFamilyName(String name) {
        values.put(StructuredName.MIDDLE_NAME, name);
    }
}
