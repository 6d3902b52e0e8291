/*
 * Maps the dialer's display and sort setting names to boolean resource ids, so callers reach each
 * default through these constants instead of the R.bool names.
 */
package com.galnovik.dialer;

/** Defaults of the contact display settings. */
public final class BoolRes {
    public static final int config_display_hasphone = R.bool.dialer_config_display_hasphone;
    public static final int config_show_company = R.bool.dialer_config_show_company;
    public static final int config_show_name = R.bool.dialer_config_show_name;
    public static final int config_show_phone_number = R.bool.dialer_config_show_phone_number;
    public static final int config_show_photo = R.bool.dialer_config_show_photo;
    /**
     * The first-name and last-name sort defaults are separate resources; nothing here keeps them
     * mutually exclusive.
     */
    public static final int config_sort_first_name = R.bool.dialer_config_sort_first_name;
    public static final int config_sort_last_name = R.bool.dialer_config_sort_last_name;
}
