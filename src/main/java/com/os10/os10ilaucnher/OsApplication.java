/*
 * Every module is attached to this Application, after AppContext.init, before any module is
 * started, so a start hook runs only once all modules have their Context. onTerminate stops the
 * modules in the same order, before the superclass runs.
 */
package com.os10.os10ilaucnher;

import android.app.Application;

import belvodor.app.AppModule;

import com.belvodor.app.AppContext;
import com.galnovik.dialer.DialerApp;
import com.galnovik.launcher.LauncherApp;
import com.galnovik.settings.SettingsApp;
import com.galnovik.message.MessageApp;
import com.galnovik.wallpaper.WallpaperApp;

/**
 * The one Application of the APK. It sets the maker library's application context, hands each
 * app module the Context, runs their start hooks in onCreate and their stop hooks in onTerminate.
 */
public class OsApplication extends Application {
    /**
     * The array order is the attach, start and stop order.
     */
    private final AppModule[] modules = {
            new LauncherApp(), new WallpaperApp(), new MessageApp(), new SettingsApp(), new DialerApp(),
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        for (AppModule module : modules) {
            module.attach(this);
        }
        for (AppModule module : modules) {
            module.start();
        }
    }

    @Override
    public void onTerminate() {
        for (AppModule module : modules) {
            module.stop();
        }
        super.onTerminate();
    }
}
