/*
 * Wraps a phone row. setValue goes through setNumber, so both write Phone.NUMBER in the shared
 * values, and ContactData.getPhoneNumbers reads numbers through getNumber.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/** A phone row (kind 1): the number and its type (Phone.TYPE_*; getType is the kind). */
public class PhoneDataItem extends ContactItem {
    PhoneDataItem(ContentValues values) {
        super(1, values);
    }

    public String getNumber() {
        return getString(Phone.NUMBER);
    }

    public void setNumber(String number) {
        values.put(Phone.NUMBER, number);
    }

    public String getValue() {
        return getNumber();
    }

    public void setValue(String value) {
        setNumber(value);
    }

    public void setType(int type) {
        values.put(Phone.TYPE, type);
    }

    public int getPhoneType() {
        // A row with no type reads as TYPE_MOBILE.
        return getInt(Phone.TYPE, Phone.TYPE_MOBILE);
    }
}
