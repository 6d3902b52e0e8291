/*
 * Starts an app module that sets a 4194304-entry size limit on the image cache and stores display
 * and icon-size facts in static fields that other code reads through static getters. getScreenSize
 * reads the physical display size. onStart compares it with the resource display metrics to decide
 * whether getIconSize reports a size. Until onStart runs, the getters return 0 or false.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.galnovik.launcher.util.ActivityQuery;
import com.galnovik.launcher.util.CacheManager;

public class LauncherApp extends belvodor.app.ContextAppModule {
    private static int iconSizePx;
    private static boolean launcherPackage;
    private static int screenLongSide;
    private static boolean useScreenSize;

    /**
     * Uses an API-level-specific method: getMetrics below 14, and through reflection
     * getRawWidth/getRawHeight for 14–16 and getRealSize from 17. Any reflection failure is
     * swallowed and leaves the Point at its zero defaults.
     */
    static Point getScreenSize(Context appContext)
    {
      Point size = new Point();
      int i = Build.VERSION.SDK_INT;
      Display display = ((WindowManager)appContext.getSystemService("window")).getDefaultDisplay();
      DisplayMetrics metrics;
      try
      {
        if (i < 14) {
          metrics = new DisplayMetrics();
          display.getMetrics(metrics);
          size.x = metrics.widthPixels;
          size.y = metrics.heightPixels;
        } else {
          if ((i >= 14) && (i < 17))
          {
            size.x = ((Integer)Display.class.getMethod("getRawWidth", new Class[0]).invoke(display, new Object[0])).intValue();
            size.y = ((Integer)Display.class.getMethod("getRawHeight", new Class[0]).invoke(display, new Object[0])).intValue();
          }
          else if (i >= 17)
          {
            Point realPoint = new Point();
            Display.class.getMethod("getRealSize", new Class[] { Point.class }).invoke(display, new Object[] { realPoint});
            size.x = realPoint.x;
            size.y = realPoint.y;
          }
        }
      }
      catch (Exception e)
      {
      }
      return size;
    }

    public static boolean isLauncherPackage() {
      return launcherPackage;
    }

    public static int getIconSize() {
      // A size is reported only when useScreenSize is set and the API level is 19 or higher; in
      // every other case the result is 0.
      if ((useScreenSize) && (Build.VERSION.SDK_INT >= 19)) {
        return iconSizePx;
      }
      return 0;
    }

    public static int getLongSide() {
      return screenLongSide;
    }

    @Override
    public final void onStart() {
        super.onStart();
        CacheManager.getInstance().setMaxSize(4194304L);
        if (Build.VERSION.SDK_INT >= 14) {
            // The cache is enabled only from API level 14; below that, only the limit is set.
            CacheManager.getInstance().enable();
        }
        launcherPackage = "com.galnovik.launcher".equals(this.context.getPackageName());
        Resources mResources = this.context.getResources();
        int i = mResources.getDisplayMetrics().heightPixels;
        screenLongSide = Math.max(mResources.getDisplayMetrics().widthPixels, i);
        Point screenSize = getScreenSize(this.context);
        int i2 = Math.max(screenSize.x, screenSize.y);
        // True when the resource long side differs from the physical one, for example 1776 against
        // 1920, or when ActivityQuery.isAvailable() returns true.
        useScreenSize = (screenLongSide != i2) || (ActivityQuery.isAvailable());
        int iconSizeDimen = DimenIds.iconSize;
        // One specific device model uses a different icon dimension.
        if ("LG-D857".equals(Build.MODEL)) {
            iconSizeDimen = DimenIds.iconSizeLg;
        }
        iconSizePx = mResources.getDimensionPixelSize(iconSizeDimen);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
