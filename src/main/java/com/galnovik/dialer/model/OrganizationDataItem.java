/*
 * Wraps an organization row. The value is the company alone, the job title can only be read, and
 * both label getters give Organization's type label.
 */
package com.galnovik.dialer.model;

import android.content.ContentValues;
import android.content.res.Resources;
import android.provider.ContactsContract.CommonDataKinds.Organization;

/** An organization row (kind 2): the company, the job title and the row's type label. */
public class OrganizationDataItem extends ContactItem {
    OrganizationDataItem(ContentValues values) {
        super(2, values);
    }

    public String getCompany() {
        return getString(Organization.COMPANY);
    }

    public String getTitle() {
        return getString(Organization.TITLE);
    }

    public String getValue() {
        return getCompany();
    }

    public void setValue(String value) {
        values.put(Organization.COMPANY, value);
    }

    public CharSequence getLabel(Resources res) {
        // A row with no TYPE reads as TYPE_WORK; LABEL supplies the text when the type is custom.
        return Organization.getTypeLabel(res, getInt(Organization.TYPE, Organization.TYPE_WORK),
                getString(Organization.LABEL));
    }

    public CharSequence getTypeLabel(Resources res) {
        return getLabel(res);
    }
}
