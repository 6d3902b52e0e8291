/*
 * Raw contact columns read by GroupLoader, whose grouping code relies on indices 0 to 3.
 */
package com.galnovik.dialer.contact;

final class RawContactProjection {
    public static final String PROJECTION[] = {"_id", "contact_id",
            "display_name", "account_type"};
}
