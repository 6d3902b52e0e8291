/*
 * Holds no state or behaviour; constructing it only runs Object's constructor.
 */
package com.galnovik.weather.remote;

public final class WeatherJsonHelper {

    public WeatherJsonHelper() {
        super();
    }

}
