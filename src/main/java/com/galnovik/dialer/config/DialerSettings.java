/*
 * Keeps dual-SIM settings as static state that init fills once from TelephonyManager's phone count
 * and a preference that defaults to true; the alias flags all get the same value as isGemini.
 * Until init runs, getInstance returns null, every flag is false and phoneCount is 1. The column
 * and URI getters are instance methods, so callers reach them through getInstance after init.
 */
package com.galnovik.dialer.config;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * The dialer's dual-SIM ("gemini") settings, read once by init: whether the device has two SIM
 * slots, whether the user enabled them (pref_enable_gemini_sim in the dialer's preferences), and
 * the SIM columns and SIM phone-book URIs. settings.DialerSettings and telephony.DialerSettings are
 * this class under the names their callers import.
 */
public class DialerSettings {
    /** The SIM column of the call log. */
    private static final String SIM_COLUMN = "subscription";

    public static boolean geminiSupported;
    public static boolean enableGemini;
    public static boolean isGemini;
    public static boolean multiSimEnabled;
    public static boolean dualSim;
    public static boolean multiSim;
    public static boolean isMultiSim;

    private static DialerSettings instance;

    /**
     * Starts at 1, so before init isValidSubscription accepts only 0.
     */
    private static int phoneCount = 1;

    protected DialerSettings() {
    }

    public static void init(Context context) {
        instance = new DialerSettings();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When there is no TelephonyManager, the device counts as having one slot, which makes
        // geminiSupported false.
        phoneCount = telephony != null ? telephony.getPhoneCount() : 1;
        geminiSupported = phoneCount > 1;
        enableGemini = context.getSharedPreferences("com.galnovik.dialer_preference", Context.MODE_PRIVATE)
                .getBoolean("pref_enable_gemini_sim", true);
        // Example: two slots with the preference unset give true; one slot gives false whatever
        // the preference says.
        isGemini = geminiSupported && enableGemini;
        multiSimEnabled = isGemini;
        dualSim = isGemini;
        multiSim = isGemini;
        isMultiSim = isGemini;
    }

    public static DialerSettings getInstance() {
        return instance;
    }

    /** Slot 0 is SIM 1, slot 1 SIM 2. */
    public static boolean isSimSlot(int slot) {
        return slot == 0 || slot == 1;
    }

    public static boolean isValidSubscription(int subscription) {
        // Example: with phoneCount 2, subscriptions 0 and 1 pass, while 2 and -1 fail.
        return subscription >= 0 && subscription < phoneCount;
    }

    public String getSimColumn() {
        return SIM_COLUMN;
    }

    public String getCallLogSimColumn() {
        return SIM_COLUMN;
    }

    public String getSubscriptionColumn() {
        return SIM_COLUMN;
    }

    /** The SIM phone book of one subscription. */
    public Uri getAdnUri(int subId) {
        return Uri.parse("content://icc/adn/subId/" + subId);
    }

    /** The SIM phone book of one slot. */
    public Uri getSimUri(int slot) {
        return getAdnUri(slot);
    }
}
