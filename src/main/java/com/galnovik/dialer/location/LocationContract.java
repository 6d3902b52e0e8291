/*
 * Holds the URI that NumberLocationProvider resolves to its number_location table.
 */
package com.galnovik.dialer.location;

import android.net.Uri;

public final class LocationContract {

    public static final Uri locationUri = Uri.parse("content://com.galnovik.os.location.numberlocation.provider/location");
    
}
