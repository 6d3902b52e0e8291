/*
 * Names the weather screens' string and drawable resource ids in one place. Preference keys,
 * labels, day names and messages are string ids, and the condition icons are drawable ids. Every
 * value is a resource id that must be resolved through Resources before use.
 */
package com.galnovik.weather;

import com.os10.os10ilaucnher.R;

/**
 * The weather's string and drawable ids: preference keys, labels and messages, and the condition
 * icons.
 */
public final class DrawableIds {
    /**
     * The keys are string resources, so the key text is whatever the resource holds, and renaming
     * the resource changes the stored key.
     */
    public static final int keyCurrentCityId = R.string.weather_key_current_city_id;
    public static final int keyCityIds = R.string.weather_key_city_ids;
    public static final int keyCityNames = R.string.weather_key_city_names;
    public static final int keyCurrentCity = R.string.weather_key_current_city;
    public static final int keyLastSelectedCity = R.string.weather_key_last_selected_city;
    public static final int keyUpdateTime = R.string.weather_key_update_time;
    public static final int degree = R.string.weather_degree;
    public static final int temp_placeholder = R.string.weather_temp_placeholder;
    public static final int temp_invalid = R.string.weather_temp_invalid;
    public static final int noTemperature = R.string.weather_no_temperature;
    /**
     * After today, the day names run Sunday first, the same order as Calendar.DAY_OF_WEEK from
     * SUNDAY through SATURDAY.
     */
    public static final int today = R.string.weather_today;
    public static final int sunday = R.string.weather_sunday;
    public static final int monday = R.string.weather_monday;
    public static final int tuesday = R.string.weather_tuesday;
    public static final int wednesday = R.string.weather_wednesday;
    public static final int thursday = R.string.weather_thursday;
    public static final int friday = R.string.weather_friday;
    public static final int saturday = R.string.weather_saturday;
    public static final int searchLabel = R.string.weather_search_label;
    public static final int searchHint = R.string.weather_search_hint;
    public static final int searchNoNetwork = R.string.weather_search_no_network;
    public static final int refreshNoNetwork = R.string.weather_refresh_no_network;
    public static final int cityAlreadyAdded = R.string.weather_city_already_added;
    /**
     * From here on the ids are drawables, one per weather condition, not strings.
     */
    public static final int rain = R.drawable.weather_rain;
    public static final int sunny = R.drawable.weather_sunny;
    public static final int cloudy = R.drawable.weather_cloudy;
    public static final int thunderstorm = R.drawable.weather_thunderstorm;
    public static final int snow = R.drawable.weather_snow;
    public static final int rain_and_snow = R.drawable.weather_rain_and_snow;
    public static final int sleet = R.drawable.weather_sleet;
    public static final int overcast = R.drawable.weather_overcast;
    public static final int fog = R.drawable.weather_fog;
    public static final int icy = R.drawable.weather_icy;
    public static final int dust = R.drawable.weather_dust;
    public static final int windy = R.drawable.weather_windy;
}
