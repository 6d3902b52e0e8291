/*
 * Wraps a group membership row. getRowId reads the group's _id from the shared values, which can
 * be matched against NameItem.getId in ContactData's group list.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;

/** A group membership row (kind 8): the _id of the group (a NameItem) the contact is in. */
public class DateItem extends ContactItem {
    DateItem(ContentValues values) {
        super(8, values);
    }

    /** The group's row id; null when the row names none. */
    public Long getRowId() {
        return values.getAsLong(GroupMembership.GROUP_ROW_ID);
    }
}
