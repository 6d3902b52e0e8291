/*
 * Static number rules, plus a singleton that holds a Context only for label strings. init must run
 * before getInstance returns anything but null, and each later init replaces the instance.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.galnovik.dialer.R;

import java.util.regex.Pattern;

/**
 * Number rules of the dialer: normalizing, the call log's special numbers (a number the network
 * withheld is stored as "-1" unknown, "-2" private or "-3" payphone), the min_match key of the
 * blacklist, and the number patterns of the location lookup.
 */
public final class DialerPreferences {
    /** An international number: "+" or "00" and digits. */
    public static final Pattern mobilePattern = Pattern.compile("^(\\+|0{2})\\d+");
    /** A mainland mobile number, looked up by its first seven digits. */
    public static final Pattern landlinePattern = Pattern.compile("^1[3458]\\d+");
    /** A number with a trunk prefix: "0" and its area code. */
    public static final Pattern trunkPattern = Pattern.compile("^0(\\d{2,3})+");
    /** The IP dialling prefixes of the operators, stripped before a lookup. */
    public static final String[] prefixes = {"17951", "17911", "17909", "17900", "11808"};

    /** The blacklist matches the last 11 digits, as CallBlockChecker does. */
    private static final int MIN_MATCH = 11;

    private static DialerPreferences instance;

    private final Context context;

    private DialerPreferences(Context context) {
        // The context is kept as given and used only for getString.
        this.context = context;
    }

    public static void init(Context context) {
        instance = new DialerPreferences(context);
    }

    public static DialerPreferences getInstance() {
        return instance;
    }

    /** Drops separators, keeps digits, "+", "*" and "#"; null gives "". */
    public static String normalizeNumber(String number) {
        // "(010) 1234-5678" becomes "01012345678".
        return TextUtils.isEmpty(number) ? "" : PhoneNumberUtils.normalizeNumber(number);
    }

    public static boolean isSpecialNumber(String number) {
        // Any leading "-" counts, so "-1", "-2", "-3" and any other negative value are all
        // special.
        return number != null && number.startsWith("-");
    }

    public static String getMinMatch(String number) {
        if (number == null) {
            return null;
        }
        String normalized = normalizeNumber(number);
        // "+86 139 1234 5678" normalizes to "+8613912345678" (14 characters) and keeps the last
        // 11, "13912345678". Numbers of 11 characters or fewer are returned whole.
        return normalized.length() > MIN_MATCH ? normalized.substring(normalized.length() - MIN_MATCH) : normalized;
    }

    /**
     * The area code of a number with a trunk prefix: three digits for the codes 010 and 02x,
     * four for the others; null when the number is too short.
     */
    public static String stripPrefix(String number) {
        // number must not be null, and the leading "0" is not checked here. "01087654321" has '1'
        // second, so length 3 gives "010". "057112345678" gives "0571". "010" itself is not longer
        // than 3, so it gives null.
        int length = number.length() > 1 && (number.charAt(1) == '1' || number.charAt(1) == '2') ? 3 : 4;
        return number.length() > length ? number.substring(0, length) : null;
    }

    /** What a special number shows in place of a name. */
    public String getDisplayName(String number) {
        // Comparing on the constant lets a null number fall through to the unknown label, as "-1"
        // does.
        if ("-2".equals(number)) {
            return context.getString(R.string.dialer_private_number);
        }
        if ("-3".equals(number)) {
            return context.getString(R.string.dialer_payphone);
        }
        return context.getString(R.string.dialer_unknown_number);
    }
}
