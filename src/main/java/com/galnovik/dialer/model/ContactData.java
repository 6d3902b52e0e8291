/*
 * Holds one contact as ContactDataLoader built it, and it does not change after construction: the
 * contacts-table columns, a ContactEntity of its data rows, and the list of groups. The accessors
 * pick rows out of the entity by kind. The URIs are built from contactId and lookupKey only when
 * the contact was loaded. The no-argument constructor stands for a failed or empty load and still
 * keeps the entity and the list non-null.
 */
package com.galnovik.dialer.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact as ContactDataLoader read it: its row in the contacts table, its data rows and the
 * groups of the provider. A contact that could not be read is not loaded, with no rows.
 */
public class ContactData {
    private final boolean loaded;
    private final long contactId;
    private final String lookupKey;
    private final String displayName;
    private final long photoId;
    private final boolean starred;
    private final String customRingtone;
    private final ContactEntity entity;
    /**
     * ContactDataLoader fills this with every group that is not deleted, not only the contact's
     * groups. The membership rows (DateItem) give the group ids to match against.
     */
    private final List nameItems;

    ContactData(long contactId, String lookupKey, String displayName, long photoId, boolean starred,
            String customRingtone, ContactEntity entity, List nameItems) {
        this.loaded = true;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.displayName = displayName;
        this.photoId = photoId;
        this.starred = starred;
        this.customRingtone = customRingtone;
        this.entity = entity;
        this.nameItems = nameItems;
    }

    /** A contact that is not there. */
    ContactData() {
        loaded = false;
        contactId = 0;
        lookupKey = null;
        displayName = null;
        photoId = 0;
        starred = false;
        customRingtone = null;
        // The raw contact id is 0 and there are no rows, so getPhoto gives null and
        // getPhoneNumbers gives an empty list.
        entity = new ContactEntity(0);
        nameItems = new ArrayList();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return loaded;
    }

    public ContactEntity getEntity() {
        return entity;
    }

    public ContactEntity getDataSet() {
        return entity;
    }

    /** The groups (NameItem) that group membership rows name. */
    public List getNameItems() {
        return nameItems;
    }

    /** The contact's photo row, or null. */
    public PhotoDataItem getPhoto() {
        List photos = entity.getDataItemsByKind(7);
        // Only the first photo row counts. Since rows come in raw-contact order, that is the photo
        // of the lowest raw contact id that has one.
        return photos.isEmpty() ? null : (PhotoDataItem) photos.get(0);
    }

    public String getCustomRingtone() {
        return customRingtone;
    }

    public Uri getLookupUri() {
        // A contact that was not loaded has no id or key, so both URI getters return null rather
        // than build a URI from 0.
        return loaded ? Contacts.getLookupUri(contactId, lookupKey) : null;
    }

    public Uri getContactUri() {
        return loaded ? ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId) : null;
    }

    public long getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getPhotoId() {
        return photoId;
    }

    public boolean isStarred() {
        return starred;
    }

    /** The numbers of the contact's phone rows. */
    public List getPhoneNumbers() {
        ArrayList numbers = new ArrayList();
        for (Object phone : entity.getDataItemsByKind(1)) {
            // The cast holds because ContactItem always builds a kind-1 row as a PhoneDataItem. A
            // row without a number adds null.
            numbers.add(((PhoneDataItem) phone).getNumber());
        }
        return numbers;
    }
}
