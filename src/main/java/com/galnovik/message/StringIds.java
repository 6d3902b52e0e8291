/*
 * Two named integer ids for title and subtitle text, kept as constants.
 */
package com.galnovik.message;

public final class StringIds {
    public static final int TITLE_TEXT  = 0x7f0f0007;
    public static final int SUBTITLE_TEXT = 0x7f0f0008;
}
