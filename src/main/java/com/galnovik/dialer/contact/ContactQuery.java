/*
 * Holds the projection for the contact list query and each column's index in it; index 2, data1,
 * has no constant here.
 */
package com.galnovik.dialer.contact;

final class ContactQuery {

    public static final int DISPLAY_NAME = 1;
    public static final int ID = 0;
    public static final int LOOKUP_KEY = 4;
    public static final String PROJECTION[] = {
        "_id", "display_name", "data1", "photo_id", "lookup"
    };
    public static final int PHOTO_ID = 3;

}
