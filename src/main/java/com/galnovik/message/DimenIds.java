/*
 * Two named integer dimension ids, padding and margin, kept as compile-time constants.
 */
package com.galnovik.message;

public final class DimenIds {
    public static final int DIMEN_PADDING   = 0x7f070012;
    public static final int DIMEN_MARGIN  = 0x7f070013;
}
