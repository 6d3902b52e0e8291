/*
 * Exposes the library's resource ids as constants of this class.
 */
package com.galnovik.account;

public final class AccountIds {
    public static final int country_name = R.id.country_name;
    public static final int country_letter = R.id.country_letter;
    public static final int fade_tag = R.id.fade_tag;
}
