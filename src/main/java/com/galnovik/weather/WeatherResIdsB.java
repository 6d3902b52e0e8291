/*
 * Holds a single fixed resource id constant.
 */
package com.galnovik.weather;

public final class WeatherResIdsB {
    public static final int resId = 0x7f05002f;
}
