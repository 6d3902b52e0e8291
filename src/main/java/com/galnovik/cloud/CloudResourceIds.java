/*
 * Holds two fixed integer constants, for the cloud header and the cloud footer layouts.
 */
package com.galnovik.cloud;

public final class CloudResourceIds {

    public static final int LAYOUT_CLOUD_HEADER = 0x7f070003;
    public static final int LAYOUT_CLOUD_FOOTER = 0x7f070004;

}
