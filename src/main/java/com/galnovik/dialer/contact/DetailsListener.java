package com.galnovik.dialer.contact;

import com.galnovik.dialer.data.ContactData;

/**
 * Notified with the ContactData of a selected entry.
 */
public interface DetailsListener {
    public abstract void onSelected(ContactData contactdata);
}
