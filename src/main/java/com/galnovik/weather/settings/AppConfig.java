/*
 * Holds one global flag, debugMode, set to false when the class loads.
 */
package com.galnovik.weather.settings;

public final class AppConfig {
    public static boolean debugMode;

    static {
        AppConfig.debugMode = false;
    }

    public AppConfig() {
        super();
    }
}
