/*
 * Holds the string-array id that WeatherHeaderView indexes by weekday for its date label.
 */
package com.galnovik.weather;

public final class WeatherStringArrayIds {
    public static final int weekdayNames = 0x7f080006;
}
