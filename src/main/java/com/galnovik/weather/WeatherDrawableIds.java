/*
 * Holds four fixed drawable resource ids; weatherIconTwo is the fallback condition image that both
 * weather adapters show.
 */
package com.galnovik.weather;

public final class WeatherDrawableIds {
    public static final int weatherIconOne = 0x7f0203af;
    public static final int weatherIconTwo = 0x7f0203b3;
    public static final int weatherIconThree = 0x7f0203c6;
    public static final int weatherIconFour = 0x7f0203c8;
}
