/*
 * Exposes the emoji drawables, namely a divider, the numbered tabs and one tab background, as
 * static constants copied from R.
 */
package com.galnovik.message;

/** The message screens' drawable resources under the names the code uses. */
public final class Drawables {
    public static final int emoji_divider = R.drawable.emoji_divider;
    /**
     * The numbered tab constants cover 0 through 6 and then 11, with none for 7 to 10.
     */
    public static final int emoji_tab_0 = R.drawable.emoji_tab_0;
    public static final int emoji_tab_1 = R.drawable.emoji_tab_1;
    public static final int emoji_tab_11 = R.drawable.emoji_tab_11;
    public static final int emoji_tab_2 = R.drawable.emoji_tab_2;
    public static final int emoji_tab_3 = R.drawable.emoji_tab_3;
    public static final int emoji_tab_4 = R.drawable.emoji_tab_4;
    public static final int emoji_tab_5 = R.drawable.emoji_tab_5;
    public static final int emoji_tab_6 = R.drawable.emoji_tab_6;
    public static final int emoji_tab_6_background = R.drawable.emoji_tab_6_background;
}
