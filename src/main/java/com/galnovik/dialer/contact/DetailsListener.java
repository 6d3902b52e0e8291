package com.galnovik.dialer.contact;

import com.galnovik.dialer.model.ContactData;

/**
 * Notified with the ContactData of the contact once it has loaded.
 */
public interface DetailsListener {
    public abstract void onDetailsLoaded(ContactData contactdata);
}
