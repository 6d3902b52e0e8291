/*
 * Wraps a postal-address data row. The getters read StructuredPostal columns from the shared
 * ContentValues, and the setters write into those same values, so an edit changes the row
 * ContactDataLoader built.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/** A postal address row (kind 3): the address as one text, its parts and its type. */
public class AddressItem extends ContactItem {
    AddressItem(ContentValues values) {
        super(3, values);
    }

    public String getFormattedAddress() {
        return getString(StructuredPostal.FORMATTED_ADDRESS);
    }

    public String getCity() {
        return getString(StructuredPostal.CITY);
    }

    public String getStreet() {
        return getString(StructuredPostal.STREET);
    }

    /**
     * getValue and setValue both work on the formatted address, never on the city or the street.
     */
    public String getValue() {
        return getFormattedAddress();
    }

    public void setValue(String value) {
        values.put(StructuredPostal.FORMATTED_ADDRESS, value);
    }

    public void setType(int type) {
        values.put(StructuredPostal.TYPE, type);
    }

    /** StructuredPostal.TYPE_*; getType is the kind. */
    public int getPostalType() {
        // A row with no type reads as TYPE_HOME.
        return getInt(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
    }
}
