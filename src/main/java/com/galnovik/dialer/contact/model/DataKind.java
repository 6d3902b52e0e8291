/*
 * Mutable settings for one contact data kind: its MIME type, summary and detail columns, and
 * display fields.
 */
package com.galnovik.dialer.contact.model;

public final class DataKind {
    public int iconRes;
    public String mimeType;
    public boolean secondary = false;
    public ContactDataSetMarker summaryColumn;
    public final int sortOrder = 0;
    public String title;
    public int weight = 1;

    public ContactDataSetMarker detailColumn;
    
}
