/*
 * Column lists for contact queries; the second list has the same seven columns in the same order
 * and adds snippet as index 7.
 */
package com.galnovik.dialer.contact;

public final class ContactColumns {
    public static final String PROJECTION[] = {"_id", "display_name", "photo_id", "photo_thumb_uri", "starred", "lookup", "sort_key"};
    public static final String PROJECTION_WITH_SNIPPET[] = {
            "_id", "display_name", "photo_id", "photo_thumb_uri", "starred", "lookup", "sort_key", "snippet"};
}
