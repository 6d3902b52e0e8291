/*
 * Holds the URI that NumberLocationProvider resolves to its country_code table.
 */
package com.galnovik.dialer.location;

import android.net.Uri;

public final class CountryCodeContract {
    
    public static final Uri countryCodeUri = Uri.parse("content://com.galnovik.os.location.numberlocation.provider/countrycode");

}
