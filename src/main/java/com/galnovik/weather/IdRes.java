/*
 * Names the view ids that the weather screens look up; each is a resource id, not a view.
 */
package com.galnovik.weather;

import com.os10.os10ilaucnher.R;

/** The view ids the weather screens look up. */
public final class IdRes {
    public static final int action = R.id.action;
    public static final int alertLayout = R.id.alertLayout;
    public static final int alertStatus = R.id.alertStatus;
    public static final int alertText = R.id.alertText;
    public static final int background = R.id.background;
    public static final int check_box = R.id.check_box;
    public static final int city = R.id.city;
    public static final int cityName = R.id.cityName;
    /**
     * cityName and city_name are two distinct ids, and a lookup by one never finds a view tagged
     * with the other.
     */
    public static final int city_name = R.id.city_name;
    public static final int city_subtitle = R.id.city_subtitle;
    public static final int condition_icon = R.id.condition_icon;
    public static final int content = R.id.content;
    public static final int date = R.id.date;
    public static final int detail = R.id.detail;
    public static final int detailText = R.id.detailText;
    public static final int emptyLayout = R.id.emptyLayout;
    public static final int flag = R.id.flag;
    public static final int forecastContainer = R.id.forecastContainer;
    public static final int forecastLayout = R.id.forecastLayout;
    public static final int highTemp = R.id.highTemp;
    public static final int icon = R.id.icon;
    public static final int iconText = R.id.iconText;
    public static final int labelText = R.id.labelText;
    public static final int locationIcon = R.id.locationIcon;
    public static final int lowTemp = R.id.lowTemp;
    public static final int selected_label = R.id.selected_label;
    public static final int tempDegree = R.id.tempDegree;
    /**
     * tempMinus, tempTens, tempUnits and tempDegree name separate views, so the sign, each digit
     * and the degree mark each sit in their own view.
     */
    public static final int tempMinus = R.id.tempMinus;
    public static final int tempTens = R.id.tempTens;
    public static final int tempUnits = R.id.tempUnits;
    public static final int temp_range = R.id.temp_range;
    public static final int temperature = R.id.temperature;
    public static final int weatherBackground = R.id.weatherBackground;
    public static final int weatherIcon = R.id.weatherIcon;
}
