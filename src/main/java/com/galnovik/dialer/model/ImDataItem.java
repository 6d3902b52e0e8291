/*
 * Wraps an IM row, whose value is the account handle. getLabel builds its text from the protocol
 * through Im.getProtocolLabel, so getTypeLabel shows the protocol, not the TYPE column that
 * setType writes.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.content.res.Resources;
import android.provider.ContactsContract.CommonDataKinds.Im;

/**
 * An IM row (kind 4): the account, its protocol (Im.PROTOCOL_*, PROTOCOL_CUSTOM with the custom
 * protocol's name) and type. Its label is the protocol's.
 */
public class ImDataItem extends ContactItem {
    ImDataItem(ContentValues values) {
        super(4, values);
    }

    public String getData() {
        return getString(Im.DATA);
    }

    public String getValue() {
        return getData();
    }

    public void setValue(String value) {
        values.put(Im.DATA, value);
    }

    public boolean hasProtocol() {
        // Lets callers tell a missing protocol from one stored as PROTOCOL_CUSTOM, since
        // getProtocol returns PROTOCOL_CUSTOM for both.
        return values.getAsInteger(Im.PROTOCOL) != null;
    }

    public int getProtocol() {
        return getInt(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
    }

    public void setProtocol(int protocol) {
        values.put(Im.PROTOCOL, protocol);
    }

    public String getCustomProtocol() {
        return getString(Im.CUSTOM_PROTOCOL);
    }

    public void setType(int type) {
        values.put(Im.TYPE, type);
    }

    public CharSequence getLabel(Resources res) {
        // With no protocol stored, the row is labelled as a custom protocol, using the
        // CUSTOM_PROTOCOL text.
        return Im.getProtocolLabel(res, getProtocol(), getCustomProtocol());
    }

    public CharSequence getTypeLabel(Resources res) {
        return getLabel(res);
    }
}
