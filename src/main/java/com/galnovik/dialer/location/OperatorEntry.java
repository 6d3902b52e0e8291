/*
 * Holds one operator row as PhoneLocationManager loads it, plus the URI for the provider's
 * operator table.
 */
package com.galnovik.dialer.location;

import android.net.Uri;

public final class OperatorEntry {

    public int operatorId;
    public String operatorName;
    public String[] ipPrefixes;

    public static final Uri operatorUri= Uri.parse("content://com.galnovik.os.location.numberlocation.provider/operator");
}
