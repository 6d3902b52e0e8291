/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.galnovik.weather.remote;

public interface DataCallback {
}
