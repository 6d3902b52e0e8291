/*
 * Writes tagged log lines to logcat. Debug lines appear only when AppConfig.debugMode is set,
 * errors always appear, and null messages are dropped.
 */
package com.galnovik.weather.util;

import android.util.Log;

import com.galnovik.weather.settings.AppConfig;

public final class WeatherLog {
    private static String TAG = "WeatherWidget";

    /**
     * Print the log in the debug mode.
     * 
     * @param msg log content
     */
    public static void logDebug(String msg) {
        if (msg == null || !AppConfig.debugMode)
            return;
        Thread thread = Thread.currentThread();
        StackTraceElement[] stackTrace = thread.getStackTrace();
        // Index 3 is taken as the frame of the code that called logDebug, past the stack-walk
        // frames and this method; calling it through another helper would name that helper
        // instead.
        StackTraceElement current = stackTrace[3];
        String clazz = current.getClassName();
        String caller = current.getMethodName();
        // Debug lines carry a formatted timestamp, the thread name and id, and the caller's class
        // and method.
        Log.d(TAG, WeatherDateUtils.formatDate(System.currentTimeMillis()) +
                " " + thread.getName() + "(" + thread.getId() + ")--" + clazz + "::" + caller + " - " + msg);
    }

    /**
     * Print an error log; in the debug mode the thread and caller are added.
     * 
     * @param msg log content
     */
    public static void logError(String msg) {
        if (msg == null)
            return;
        // Outside debug mode only the bare message is logged, skipping the stack walk.
        if (!AppConfig.debugMode) {
            Log.e(TAG, msg);
        } else {
            Thread thread = Thread.currentThread();
            StackTraceElement[] stackTrace = thread.getStackTrace();
            StackTraceElement current = stackTrace[3];
            String clazz = current.getClassName();
            String caller = current.getMethodName();
            Log.e(TAG, thread.getName() + "(" + thread.getId() +
                    ")--" + clazz + "::" + caller + " - " + msg);
        }
    }
}
