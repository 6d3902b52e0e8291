/*
 * Resolves a phone number to a location name through NumberLocationProvider, using the number
 * patterns, operator prefixes and prefix stripping supplied by DialerPreferences. lookup
 * normalizes the number and may answer from country_code. It then removes one operator prefix and
 * looks up either number_location by the first 7 digits or area_code by the stripped code. One
 * static cache holds the results of both lookups, and lookup is synchronized on the class, so
 * calls run one at a time.
 */
package com.galnovik.dialer.location;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.galnovik.dialer.util.DialerPreferences;

public final class PhoneLocationResolver {
    /**
     * Holds up to 30720 entries, since LruCache counts each as 1 by default. Keys are 7-digit
     * number prefixes or stripped area codes.
     */
    private static final LruCache cache = new LruCache<String, String>(30 * 1024);

    /**
     * Returns the location of the given phone number, or an empty string if it cannot be resolved.
     */
    public static synchronized String lookup(Context context, String number) {
        number = DialerPreferences.normalizeNumber(number);
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        String result = "";
        Cursor c;
        // country_code rows are scanned in cursor order. The code is looked for after the first
        // character if the number starts with '+', otherwise after the first two. A match other
        // than 86 returns the country name at once.
        if (DialerPreferences.mobilePattern.matcher(number).matches()
                && (c = context.getContentResolver().query(CountryCodeContract.countryCodeUri, null, null, null, null)) != null) {
            try {
                if (c.moveToFirst()) {
                    int offset;
                    if (number.charAt(0) == '+') {
                        offset = 1;
                    } else {
                        offset = 2;
                    }
                    do {
                        String code = c.getString(c.getColumnIndex("code"));
                        if (number.startsWith(code, offset)) {
                            result = c.getString(c.getColumnIndex("country"));
                            if (code.equals("86")) {
                                // Mainland numbers are resolved by their number prefix rather than the country code.
                                number = number.substring(offset + code.length());
                            } else {
                                return result;
                            }
                            break;
                        }
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }

        // Only the first listed prefix that matches is removed.
        for (String operatorPrefix : DialerPreferences.prefixes) {
            if (number.startsWith(operatorPrefix)) {
                number = number.substring(operatorPrefix.length());
                break;
            }
        }

        // The first seven digits are the key, so 13912345678 is looked up as 1391234. The key is
        // passed as a bound argument, and only non-null results are cached.
        if (DialerPreferences.landlinePattern.matcher(number).matches()
                && number.length() >= 7) {
            number = number.substring(0, 7);
            result = (String) cache.get(number);
            if (result != null) {
                return result;
            }
            c = context.getContentResolver().query(LocationContract.locationUri,
                    new String[] {"area"}, "number = ?", new String[] {
                        number
                    }, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    result = c.getString(0);
                    if (result != null) {
                        cache.put(number, result);
                    }
                }
                c.close();
            }
        } else if (DialerPreferences.trunkPattern.matcher(number).matches()) {
            number = DialerPreferences.stripPrefix(number);
            if (number != null) {
                result = (String) cache.get(number);
                if (result != null) {
                    return result;
                }
                c = context.getContentResolver().query(AreaCodeContract.areaCodeUri, new String[] {
                    "area"
                }, "code = ?", new String[] {
                    number
                }, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        result = c.getString(0);
                        if (result != null) {
                            cache.put(number, result);
                        }
                    }
                    c.close();
                }
            }
        }

        // A cache miss with no matching row leaves result null, which is returned as an empty
        // string.
        if (result == null) {
            result = "";
        }
        return result;
    }
}
