/*
 * Two named integer color ids, kept as compile-time constants for other code to reference.
 */
package com.galnovik.message;

public final class ColorIds {
    public static final int COLOR_PRIMARY = 0x7f0d0003;
    public static final int COLOR_SECONDARY = 0x7f0d0002;
}
