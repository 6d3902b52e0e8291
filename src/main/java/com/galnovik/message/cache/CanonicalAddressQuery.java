/*
 * Shared constants for querying the canonical address table: its content URI and a projection of
 * the _id and address columns.
 */
package com.galnovik.message.cache;

import android.net.Uri;

final class CanonicalAddressQuery {
    public static final Uri CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");
    
    public static final String[] ADDRESS_PROJECTION = { "_id", "address" };
}
