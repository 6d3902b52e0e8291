/*
 * Collects a contact's data rows in load order and answers queries by kind. add is
 * package-private, so only the loader fills it. getDataItems and getAllItems hand out the live
 * list, while the by-kind getters build a new list on each call.
 */
package com.galnovik.dialer.model;

import java.util.ArrayList;

/**
 * The data rows of a contact, in the order of its raw contacts, and the raw contact that new rows
 * join (the first). ContactData gives it as its entity and as its data set.
 */
public class ContactEntity {
    private final int rawContactId;
    private final ArrayList items = new ArrayList();

    /**
     * The id is 0 when the contact has no raw contact.
     */
    ContactEntity(int rawContactId) {
        this.rawContactId = rawContactId;
    }

    void add(ContactItem item) {
        items.add(item);
    }

    public int getRawContactId() {
        return rawContactId;
    }

    public ArrayList getDataItems() {
        return items;
    }

    public ArrayList getAllItems() {
        return items;
    }

    /** The rows of one kind (ContactItem's kinds). */
    public ArrayList getDataItemsByKind(int kind) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            // Kind -1 rows match only a query for -1.
            if (((ContactItem) item).getKind() == kind) {
                list.add(item);
            }
        }
        return list;
    }

    public ArrayList getItemsOfType(int kind) {
        return getDataItemsByKind(kind);
    }
}
