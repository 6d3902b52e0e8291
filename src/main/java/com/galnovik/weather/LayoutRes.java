/*
 * Maps the weather screens' layout names onto the app's generated layout resource ids, so weather
 * code reaches them through one class.
 */
package com.galnovik.weather;

import com.os10.os10ilaucnher.R;

/** The weather's layouts. */
public final class LayoutRes {
    public static final int city_list_item = R.layout.weather_city_list_item;
    public static final int weather_header = R.layout.weather_header;
    public static final int weather_list_item = R.layout.weather_list_item;
    public static final int weatherPage = R.layout.weather_page;
}
