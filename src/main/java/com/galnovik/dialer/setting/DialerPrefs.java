/*
 * Wraps the dialer's private preferences file, the one the contact and main settings fragments
 * name, with typed getters and setters. Their defaults come from resources read once at
 * construction. init creates the single shared instance and getInstance returns it; getInstance
 * gives null until init has run. saveAccount writes the account keys, and getAccountName and
 * getAccountType read them. The vCard export index is a counter that starts at 1.
 */
package com.galnovik.dialer.setting;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.belvodor.core.Logger;
import com.galnovik.dialer.BoolRes;
import com.galnovik.dialer.StringRes;

/*
 * Rely on the dialer preferences
 */
public final class DialerPrefs {

    private final SharedPreferences prefs;

    private final boolean showDisplayName;

    private final boolean showPhoneNumber;

    private final boolean showPhotos;

    private final boolean showCompany;

    private final boolean sortByLastName;

    private final boolean sortByFirstName;

    private final String defaultAccountLabel;

    private final boolean displayHasNumberDefault;

    /**
     * Replaced on every init call; null before the first.
     */
    private static DialerPrefs instance;

    private static Context appContext = null;

    private DialerPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; the name matches the one the preference screens
        // set, so their choices are read here.
        prefs = context.getSharedPreferences("com.galnovik.dialer_preference",
                Context.MODE_PRIVATE);

        final Resources resources = context.getResources();

        showDisplayName = resources.getBoolean(BoolRes.config_show_name);

        showPhoneNumber = resources.getBoolean(BoolRes.config_show_phone_number);

        showPhotos = resources.getBoolean(BoolRes.config_show_photo);

        showCompany = resources.getBoolean(BoolRes.config_show_company);

        sortByLastName = resources.getBoolean(BoolRes.config_sort_last_name);

        sortByFirstName = resources.getBoolean(BoolRes.config_sort_first_name);

        defaultAccountLabel = resources.getString(StringRes.local_account_name);

        displayHasNumberDefault = resources
                .getBoolean(BoolRes.config_display_hasphone);

    }

    public static DialerPrefs getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new DialerPrefs(context);
    }

    /**
     * A null account stores empty strings for both name and type, and getAccountType then returns
     * the empty string, which marks the all accounts row in AccountPreference. commit writes
     * before returning.
     */
    public final void saveAccount(Account account) {
        prefs.edit().putString("key_account_name",
                account != null ? account.name : "")
                .putString("key_account_type",
                        account != null ? account.type : "").commit();
    }

    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void unregisterListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The resource default applies only while the key has never been stored; the value is read
     * twice, once for the log.
     */
    public final boolean shouldShowNumber() {
        Logger.debug("is_display_name:"
                + prefs.getBoolean("key_display_has_number",
                        displayHasNumberDefault));
        return prefs.getBoolean("key_display_has_number",
                displayHasNumberDefault);
    }

    /** True when the contacts sort by last name (the contact arrange screen's choice). */
    public final boolean isSortByLastName() {
        // Example: with config_sort_last_name true and nothing stored, the default "last_name"
        // gives true; a stored "first_name", or any other string, gives false.
        return "last_name".equals(prefs.getString("key_sort_order",
                sortByLastName ? "last_name" : "first_name"));
    }

    public final String getAccountName() {
        return prefs.getString("key_account_name", "");
    }

    public final String getAccountType() {
        return prefs.getString("key_account_type", "");
    }

    /**
     * @return the stored vCard export index.
     */
    public final int getVcardExportIndex() {
        return prefs.getInt("key_vcard_export_index", 1);
    }

    /**
     * Reads with the same default of 1 as getVcardExportIndex, so the first call stores 2.
     */
    public final void incrementVcardExportIndex() {
        int index = prefs.getInt("key_vcard_export_index", 1);

        prefs.edit().putInt("key_vcard_export_index", index + 1).commit();
    }
}
