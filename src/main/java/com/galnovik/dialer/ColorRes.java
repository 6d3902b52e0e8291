/*
 * Gives short names to the dialer's colour resource ids; each constant holds an id that must be
 * resolved through Resources, not a colour value.
 */
package com.galnovik.dialer;

/** Colours of the dialer and contacts. */
public final class ColorRes {
    public static final int avatarBackgroundColor = R.color.dialer_avatarBackgroundColor;
    public static final int avatarTextColor = R.color.dialer_avatarTextColor;
    public static final int highlightText = R.color.dialer_highlightText;
    /**
     * listDividerColor and list_divider point at two distinct resources.
     */
    public static final int listDividerColor = R.color.dialer_listDividerColor;
    public static final int list_divider = R.color.dialer_list_divider;
    public static final int primaryText = R.color.dialer_primaryText;
}
