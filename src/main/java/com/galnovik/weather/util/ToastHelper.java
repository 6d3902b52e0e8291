/*
 * Shows string resources through one shared Toast that is created on the first call and reused
 * afterwards.
 */
package com.galnovik.weather.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.Toast;

public final class ToastHelper {
    private static Toast toast;

    /**
     * Show message use Toast:.
     * 
     * @param appContext context
     * @param resId res id in String.xml
     */
    @SuppressLint("ShowToast")
    public static void showToast(Application appContext, int resId) {
        String message = appContext.getString(resId);
        if (toast == null) {
            toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        }
        // Cancelling before updating makes the new message replace any toast still showing instead
        // of waiting behind it.
        toast.cancel();
        toast.setText(message);
        toast.show();
    }
}
