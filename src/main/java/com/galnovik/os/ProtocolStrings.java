/*
 * Names the title strings for the service and privacy screens.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class ProtocolStrings {
    public static final int serviceTitle = R.string.os_service_title;
    public static final int privacyTitle = R.string.os_privacy_title;
}
