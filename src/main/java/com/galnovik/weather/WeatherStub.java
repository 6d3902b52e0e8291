/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnovik.weather;

public final class WeatherStub {
}
