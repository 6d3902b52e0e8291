/*
 * Holds the URI that NumberLocationProvider resolves to its area_code table.
 */
package com.galnovik.dialer.location;

import android.net.Uri;

public final class AreaCodeContract {
    
    public static final Uri areaCodeUri = Uri.parse("content://com.galnovik.os.location.numberlocation.provider/areacode");

}
