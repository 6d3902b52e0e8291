/*
 * Gives the contact screens DialerPreferences' number rules, plus the displayed form of a number.
 * Any number that is empty or starts with "-" is shown by a label rather than by its digits.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

/** The number rules of DialerPreferences for the contact screens, and the shown form of a number. */
public final class ContactUtils {

    public static String normalizeNumber(String number) {
        return DialerPreferences.normalizeNumber(number);
    }

    public static boolean isSpecialNumber(String number) {
        return DialerPreferences.isSpecialNumber(number);
    }

    /** True for an empty number or one the network withheld. */
    public static boolean isUnknownNumber(String number) {
        // null, "" and "-2" are unknown; "12345" is not.
        return TextUtils.isEmpty(number) || isSpecialNumber(number);
    }

    /** The number as shown: grouped for the device's country; a withheld one by its label. */
    public static String formatNumber(Context context, String number) {
        if (isUnknownNumber(number)) {
            return getLabelForNumber(context, number);
        }
        // formatNumber returns null when it cannot format for that country, and then the raw
        // number is shown.
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }

    /** A withheld number's label, any other number itself. */
    public static String getLabelForNumber(Context context, String number) {
        if (isUnknownNumber(number)) {
            // getInstance is null until DialerPreferences.init has run, so init must come first.
            // An empty number gets the unknown-number label.
            return DialerPreferences.getInstance().getDisplayName(number);
        }
        return number;
    }
}
