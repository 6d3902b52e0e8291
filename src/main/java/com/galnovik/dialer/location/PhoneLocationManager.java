/*
 * Turns phone numbers into location names by combining in-memory operator and area code tables
 * with queries to NumberLocationProvider. setAppContext must be called before the first
 * getInstance, because the single instance is built from that context and calling
 * getApplicationContext on null throws. loadData fills operators and areaCodes from the provider;
 * until it runs, the prefix methods find nothing and getLocation can resolve only country codes
 * and mobile prefixes. getLocation first cleans the number and resolves an international prefix.
 * It then removes one operator prefix and looks the rest up either as a mobile prefix (through a
 * cache and the provider) or as an area code in memory. Both collections are read and written only
 * while synchronized on themselves.
 */
package com.galnovik.dialer.location;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.galnovik.dialer.util.ContactUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneLocationManager {

    private static final Pattern mobilePattern = Pattern.compile("^1[3458]\\d+"); 
    /**
     * With matches(), this accepts '0' followed by two or more digits and nothing else, such as
     * 010 or 02112345678. It rejects 01 and anything containing '+'.
     */
    private static final Pattern trunkPrefixPattern = Pattern.compile("^0(\\d{2,3})+"); 
    private static final Pattern landlinePattern = Pattern.compile("^[2-9]\\d{6,7}");
    /**
     * find() over this collects digit runs, each with a '+' directly before it if present;
     * getLocation joins the runs to drop spaces, dashes and brackets.
     */
    private static final Pattern digitsPattern = Pattern.compile("\\+?\\d+");
    /**
     * International form: a leading '+' or two zeros, followed by digits only.
     */
    private static final Pattern internationalPattern = Pattern.compile("^(\\+|0{2})\\d+");
    private static final Pattern specialPattern = Pattern.compile("(^1[012679]|400|9[569]|0)\\d*|13800138000");
    
    private static Context appContext;
    private final Context context;
    private final SparseArray operators = new SparseArray();
    private final HashMap areaCodes = new HashMap();
    /**
     * LruCache counts each entry as 1 by default, so this keeps up to 30720 numbers. Keys are the
     * full number after prefix stripping; values are the area found for it.
     */
    private final LruCache locationCache = new LruCache(30 * 1024);
    
    private static PhoneLocationManager instance;
    
    private PhoneLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The instance is built once, from whatever appContext holds at that moment; later
     * setAppContext calls do not change it.
     */
    public static synchronized PhoneLocationManager getInstance() {
        if (instance == null) {
            instance = new PhoneLocationManager(appContext);
        }
        return instance;
    }

    public static String getChinaPrefix(String number) {
        // Returns +86 only when the number literally begins with it; null, empty and all other
        // numbers give null.
        return !TextUtils.isEmpty(number) && number.startsWith("+86") ? "+86" : null;
    }

    public static synchronized void setAppContext(Context context) {
        appContext = context;
    }
    
    public final String findOperatorPrefix(String number) {
        
        if (TextUtils.isEmpty(number))
            return null;

        synchronized (operators) {
            // SparseArray keeps keys sorted, so operators are visited in ascending id order and
            // each operator's prefixes in stored order. The first hit in that order wins.
            for (int j = 0; j < operators.size(); j++) {
                for (String ipPrefix : ((OperatorEntry) operators.valueAt(j)).ipPrefixes)
                    if (number.startsWith(ipPrefix))
                        return ipPrefix;
            }

        }
        return null;
    }
    
    public final void loadData() {
        // Each operator row replaces any earlier entry with the same id. Existing entries are not
        // cleared, so a second call merges rather than reloads.
        Cursor cursor = context.getContentResolver().query(OperatorEntry.operatorUri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OperatorEntry so = new OperatorEntry();
                so.operatorId = cursor.getInt(cursor.getColumnIndex("id"));
                so.operatorName = cursor.getString(cursor.getColumnIndex("name"));
                // The ip column holds several prefixes separated by ';', so "a;b" becomes two
                // prefixes.
                so.ipPrefixes = cursor.getString(cursor.getColumnIndex("ip")).split(";");
                synchronized (operators) {
                    operators.put(so.operatorId, so);
                }
            }
            cursor.close();
        }

        // Area codes are keyed by code, so a repeated code keeps the area of its last row.
        cursor = context.getContentResolver().query(AreaCodeContract.areaCodeUri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String area = cursor.getString(cursor.getColumnIndex("area"));
                synchronized (areaCodes) {
                    areaCodes.put(code, area);
                }
            }
            cursor.close();
        }
    }
    

    
    public final String findAreaCodePrefix(String number) {
        // Only numbers that trunkPrefixPattern accepts in full are searched. When several codes
        // are prefixes of the number, which one is returned follows HashMap iteration order.
        if (TextUtils.isEmpty(number) || !trunkPrefixPattern.matcher(number).matches())
            return null;
        synchronized (areaCodes) {
            for (Iterator iterator = areaCodes.keySet().iterator(); iterator.hasNext();) {
                String areaCodePrefix = (String) iterator.next();
                if (number.startsWith(areaCodePrefix))
                    return areaCodePrefix;
            }
        }
        return null;
    }
    
    public final String stripPrefix(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = ContactUtils.normalizeNumber(value);
            // A +86 number loses those three characters and continues. Any other '+' number is
            // returned as normalized, with no operator or area prefix removed.
            if (value.charAt(0) == '+') {
                if(value.startsWith("86", 1)) {
                    value = value.substring(3);
                } else {
                    return value;
                }
            }
            // Dropping +86 can leave nothing, so emptiness is checked again before prefix
            // matching.
            if (!TextUtils.isEmpty(value)) {
                synchronized (operators) {
                    // Only the first matching operator prefix is removed.
                    operatorLoop:
                    for (int i = 0; i < operators.size(); i++) {
                        String[] ipPrefixes = ((OperatorEntry) operators.valueAt(i)).ipPrefixes; 
                        for (String ipPrefix : ipPrefixes) {
                            if (value.startsWith(ipPrefix)) {
                                value = value.substring(ipPrefix.length());
                                break operatorLoop;
                            }
                        }
                    }
                }
            }
            // Each area code key is tested against the value as already shortened by earlier keys
            // in this loop, and every key that matches is cut off. For example, 01012345678 with
            // key 010 becomes 12345678.
            if (trunkPrefixPattern.matcher(value).matches()) {
                synchronized (areaCodes) {
                    for (Iterator iterator = areaCodes.keySet().iterator(); iterator.hasNext();) {
                        String areaCodePrefix = (String) iterator.next();
                        if (value.startsWith(areaCodePrefix))
                            value = value.substring(areaCodePrefix.length());
                    }
                }
            }
        } else {
            // Null or empty input gives an empty string, never null.
            value = "";
        }
        return value;
    }
    
    
    public final String getLocation(String number) {

        String location = "";
        if (TextUtils.isEmpty(number))
            return location;
        
        // For example, "+86 (139) 1234-5678" becomes "+8613912345678".
        StringBuilder sb = new StringBuilder();
        Matcher matcher = digitsPattern.matcher(number);
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        number = sb.toString();

        // country_code rows are scanned in cursor order, and the first code found right after the
        // '+' or 00 wins. Code 86 sets the country name and keeps the rest for a finer lookup, so
        // +8613912345678 becomes 13912345678. Any other code returns its country name at once.
        // With no matching row, the number keeps its '+' or 00.
        if (internationalPattern.matcher(number).matches()) {
            Cursor cursor = context.getContentResolver().query(CountryCodeContract.countryCodeUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int offset;
                        if (number.charAt(0) == '+') {
                            offset = 1;
                        } else {
                            offset = 2;
                        }
                        do {
                            String code = cursor.getString(cursor.getColumnIndex("code"));
                            if (number.startsWith(code, offset)) {
                                location = cursor.getString(cursor.getColumnIndex("country"));
                                if (code.equals("86")) {
                                    number = number.substring(offset + code.length());
                                } else {
                                    return location;
                                }
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        // The prefix is chosen in the same order as in findOperatorPrefix. For example, with an
        // operator prefix 999, 99913912345678 becomes 13912345678.
        synchronized (operators) {
            // Only the first matching operator prefix is removed.
            operatorLoop:
            for (int i = 0; i < operators.size(); i++) {
                String[] ipPrefixes = ((OperatorEntry) operators.valueAt(i)).ipPrefixes; 
                for (String ipPrefix : ipPrefixes) {
                    if (number.startsWith(ipPrefix)) {
                        number = number.substring(ipPrefix.length());
                        break operatorLoop;
                    }
                }
            }
        }

        // The cache is keyed by the full number, but the provider is asked for the row whose
        // number equals the first 7 digits, so 13912345678 queries number=1391234. Any country
        // name set above is replaced here, and only a found row is cached.
        if (mobilePattern.matcher(number).matches() && number.length() >= 7) {
            location = (String) locationCache.get(number);
            if (location != null) {
                return location;
            }
            Cursor cursor = context.getContentResolver()
                    .query(LocationContract.locationUri, new String[] { "area" },
                            "number=" + number.substring(0, 7), null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    location = cursor.getString(cursor.getColumnIndex("area"));
                    locationCache.put(number, location);
                }
                cursor.close();
            }
        } else if (trunkPrefixPattern.matcher(number).matches()) {
            synchronized (areaCodes) {
                for (Iterator iterator = areaCodes.entrySet().iterator(); iterator.hasNext();) {
                    java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                    if (number.startsWith((String) entry.getKey())) {
                        location = (String) entry.getValue();
                        break;
                    }
                }
            } 
        }
        
        // location is null only after a cache miss with no provider row; it is then returned as an
        // empty string.
        if (location == null) {
            location = "";
        }
        return location;
    }
    
}
