/*
 * Stores account settings in one private SharedPreferences file, cached in a static field on first
 * use. Each value is written through a fresh editor whose commit is synchronous. The setters store
 * strings under fixed keys, and getCountryCode reads the country code back with a resource
 * default.
 */
package com.galnovik.account.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovik.account.AccountStrings;

public final class AccountPrefs {
    private static SharedPreferences prefs = null;
    
    /**
     * The first call obtains the file through the application context, so later calls ignore their
     * context and reuse the same instance.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(
            		"com.gk.account_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    
    public static void setPicturePath(Context context, String path) {
    	 SharedPreferences.Editor editor = getEditor(context);
         editor.putString("picture_path", path);
         editor.commit();
    }
    
    public static String getCountryCode(Context context) {
    	SharedPreferences prefs = getPrefs(context);
        // When no country code was saved, the default is resolved on every call from the given
        // context's resources.
        String countryCode = prefs.getString(
        		"country_code", context.getResources().getString(
                        AccountStrings.DEFAULT_COUNTRY_CODE));
        return countryCode;
    }
    
    public static void setPath(Context context, String path) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("path", path);
        editor.commit();
    }
    
    private static SharedPreferences.Editor getEditor(final Context context) {
        return getPrefs(context).edit();
    }
    
    public static void setEmail(Context context, String username) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("email", username);
        editor.commit();
    }
    
    public static void setCountryCode(Context context, String countryCode) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("country_code", countryCode);
        editor.commit();
    }
}
