/*
 * One entry of a contact group, built by GroupLoader and drawn by GroupAdapter.
 */
package com.galnovik.dialer.contact;

final class ContactEntry {
    public long contactId;
    public long photoId;
    public String displayName;
    public String lookupKey;
}
