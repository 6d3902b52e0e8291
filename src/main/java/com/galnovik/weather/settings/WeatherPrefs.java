/*
 * Reads and writes the weather settings in one private SharedPreferences file: the current city,
 * its numeric id, the update time, the last selected city and the saved city list. The city list
 * is kept as two strings, ids joined by spaces and names joined by commas. The save and get
 * methods for ids and for names turn these strings back into lists at matching indexes. Every
 * write goes through getEditor and commit, and every read reopens the file through getPrefs.
 */
package com.galnovik.weather.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belvodor.log.Logger;
import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.util.WeatherLog;

import java.util.ArrayList;
import java.util.List;

public final class WeatherPrefs {
    private static SharedPreferences prefs;

    public WeatherPrefs() {
        super();
    }

    public static long getCurrentCityId(Context context) {
        String key = context.getString(DrawableIds.keyCurrentCityId);
        return WeatherPrefs.getLongPref(context, key);
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static long getLongPref(Context context, String key) {
        return WeatherPrefs.getPrefs(context).getLong(key, 0);
    }

    public static void setCurrentCityId(Context context, long value) {
        String key = context.getString(DrawableIds.keyCurrentCityId);
        WeatherPrefs.putLong(context, key, value);
    }

    /**
     * commit writes synchronously before returning, so a read straight after it sees the value.
     */
    private static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = WeatherPrefs.getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = WeatherPrefs.getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Each non-empty id is added with a leading space, so ["101", "", "202"] becomes " 101 202".
     * Ids must not contain spaces, because getCityIds splits on them. An empty list stores an
     * empty string, not a missing key.
     */
    public static void saveCityIds(Context context, List cityIds) {
        String joined = "";
        int size = cityIds.size();
        int index;
        for(index = 0; true; ++index) {
            if(index >= size) {
                break;
            }

            String cityId = ((String)cityIds.get(index));
            if(TextUtils.isEmpty(cityId)) {
                continue;
            }

            joined = joined + " " + cityId;
        }

        String key = context.getString(DrawableIds.keyCityIds);
        WeatherPrefs.putString(context, key, joined);
    }

    /**
     * Returns an empty string when no current city has been set.
     */
    public static String getCurrentCity(Context context) {
        String defaultValue = "";
        String key = context.getString(DrawableIds.keyCurrentCity);
        return WeatherPrefs.getStringPref(context, key, defaultValue);
    }

    private static String getStringPref(Context context, String key, String defaultValue) {
        return WeatherPrefs.getPrefs(context).getString(key, defaultValue);
    }

    public static void setUpdateTime(Context context, long time) {
        String key = context.getString(DrawableIds.keyUpdateTime);
        WeatherPrefs.putLong(context, key, time);
    }

    public static void setCurrentCity(Context context, String cityId) {
        String key = context.getString(DrawableIds.keyCurrentCity);
        WeatherPrefs.putString(context, key, cityId);
    }

    /**
     * Each non-empty name gets a leading comma, so ["Paris,"] becomes ",Paris,". Names must not
     * contain commas, because getCityNames splits on them.
     */
    public static void saveCityNames(Context context, List cityNames) {
        String joined = "";
        int size = cityNames.size();
        int index;
        for(index = 0; true; ++index) {
            if(index >= size) {
                break;
            }

            String cityName = ((String)cityNames.get(index));
            if(TextUtils.isEmpty(cityName)) {
                continue;
            }

            joined = joined + "," + cityName;
        }

        String key = context.getString(DrawableIds.keyCityNames);
        WeatherPrefs.putString(context, key, joined);
    }

    public static String getLastSelectedCity(Context context) {
        String defaultValue = "";
        String key = context.getString(DrawableIds.keyLastSelectedCity);
        return WeatherPrefs.getStringPref(context, key, defaultValue);
    }

    /**
     * Finds the id's position in getCityIds and returns the name at the same position in
     * getCityNames. It returns null when the id list is empty or lacks the id, so both lists must
     * keep the same length and order.
     */
    public static String findCityName(Context context, String cityId) {
        List cityIds = WeatherPrefs.getCityIds(context);
        if(cityIds.size() == 0) {
            return null;
        }

        Logger.verbose("size : " + cityIds.size());
        int index = 0;
        while(true) {
            if(index < cityIds.size()) {
                String storedId = ((String)cityIds.get(index));
                if(cityId.equals(storedId)) {
                    Logger.verbose("position: " + index);
                }
                else {
                    ++index;
                    continue;
                }
            }
            else {
                index = -1;
            }

            break;
        }

        if(index == -1) {
            return null;
        }

        return ((String)WeatherPrefs.getCityNames(context).get(index));
    }

    public static List getCityIds(Context context) {
        ArrayList cityIds = new ArrayList();
        SharedPreferences preferences = WeatherPrefs.getPrefs(context);
        String key = context.getString(DrawableIds.keyCityIds);
        // With no stored key yet, the list holds just the current city, which is an empty string
        // if none is set.
        String stored = preferences.getString(key, null);
        if(stored == null) {
            String currentCity = WeatherPrefs.getCurrentCity(context);
            cityIds.add(currentCity);
        }
        else {
            // The leading space from saveCityIds gives an empty first part, which the trim check
            // drops; " 101 202" yields [101, 202].
            String[] parts = stored.split(" ");
            int count = parts.length;
            int index;
            for(index = 0; index < count; ++index) {
                String part = parts[index];
                if(part.trim().length() > 0) {
                    cityIds.add(part);
                }
            }

            WeatherLog.logDebug("cities:" + cityIds);
        }

        return cityIds;
    }

    /**
     * Records cityId as the last selected city, then moves it to the front of the id list and
     * saves only the ids. For example, [a, b, c] with c gives [c, a, b], and with d gives [d, a,
     * b, c]. Only the first match is removed.
     */
    public static void moveCityToFront(Context context, String cityId) {
        String key = context.getString(DrawableIds.keyLastSelectedCity);
        WeatherPrefs.putString(context, key, cityId);
        List cityIds = WeatherPrefs.getCityIds(context);
        int size = cityIds.size();
        int position = -1;
        int index;
        for(index = 0; true; ++index) {
            if(index >= size) {
                break;
            }

            String storedId = ((String)cityIds.get(index));
            if(storedId.equals(cityId)) {
                position = index;
                break;
            }
        }

        if(position >= 0) {
            cityIds.remove(position);
        }

        cityIds.add(0, cityId);
        WeatherPrefs.saveCityIds(context, cityIds);
    }

    public static List getCityNames(Context context) {
        ArrayList cityNames = new ArrayList();
        SharedPreferences preferences = WeatherPrefs.getPrefs(context);
        String key = context.getString(DrawableIds.keyCityNames);
        String stored = preferences.getString(key, null);
        // A missing key yields an empty list, unlike getCityIds, which falls back to the current
        // city.
        if(stored == null) {
            return cityNames;
        }

        // split drops trailing empty parts and the trim check drops the leading one, so
        // ",Paris,,Rome," yields [Paris, Rome].
        String[] parts = stored.split(",");
        int count = parts.length;
        int index;
        for(index = 0; index < count; ++index) {
            String part = parts[index];
            if(part.trim().length() > 0) {
                cityNames.add(part);
            }
        }

        WeatherLog.logDebug("cities:" + cityNames);
        return cityNames;
    }

    /**
     * Returns true when cityId is not in getCityIds. With no stored list, it compares against the
     * current city. The Log.e calls only write fixed markers.
     */
    public static boolean isNewCity(Context context, String cityId) {
        Log.e("22", "..");
        List cityIds = WeatherPrefs.getCityIds(context);
        int size = cityIds.size();
        int index = 0;
        int position = -1;
        while(true) {
            if(index >= size) {
                break;
            }

            String storedId = ((String)cityIds.get(index));
            if(storedId.equals(cityId)) {
                position = index;
            }
            else {
                ++index;
                continue;
            }

            break;
        }

        boolean isNew;
        if(position >= 0) {
            Log.e("23", "..");
            isNew = false;
        }
        else {
            isNew = true;
        }

        Log.e("25", "..");
        return isNew;
    }

    /**
     * Reopens the private preferences file on every call and overwrites the static prefs field
     * each time.
     */
    private static SharedPreferences getPrefs(Context context) {
        WeatherPrefs.prefs = context.getSharedPreferences("weather_widget_preferences", Context.MODE_PRIVATE);
        return WeatherPrefs.prefs;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return WeatherPrefs.getPrefs(context).edit();
    }
}
