/*
 * Builds the app-wide wallpaper services once at start-up and exposes them through static getters.
 * onInit prepares the storage directories and creates the local store, the remote store and the
 * URL builder. It then pushes the system display density and the current locale into the builder.
 * The getters read the static instance that onInit sets, so they may only be called after onInit
 * has run.
 */
package com.galnovik.wallpaper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import belvodor.app.AppPaths;
import belvodor.app.BaseApplication;

import com.belvodor.core.AppContext;
import com.belvodor.io.LocaleUtils;
import com.belvodor.util.StreamUtils;
import com.galnovik.os.StorageDirs;
import com.galnovik.wallpaper.data.LocalWallpaperStore;
import com.galnovik.wallpaper.data.RemoteWallpaperStore;
import com.galnovik.wallpaper.data.UrlBuilder;

public class WallpaperApp extends BaseApplication {
    private static WallpaperApp instance;

    private LocalWallpaperStore localStore;
    private RemoteWallpaperStore remoteStore;

    private UrlBuilder urls;

    @Override
    public final void onInit() {
        super.onInit();
        instance = this;
        AppContext.getContext();
        StorageDirs.init();

        // make dir if them not exists
        StreamUtils.mkdirs(AppPaths.getInstance().getDataDir());

        localStore = new LocalWallpaperStore(this.context);
        remoteStore = new RemoteWallpaperStore(this.context);
        urls = new UrlBuilder(this.context);

        // System resources supply display metrics without needing an activity; densityDpi replaces
        // the builder's default of 160.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        urls.setDpi(metrics.densityDpi);
        urls.setLocale(LocaleUtils.getLocale());
    }

    public static LocalWallpaperStore getLocalStore() {
        return instance.localStore;
    }

    public static RemoteWallpaperStore getRemoteStore() {
        return instance.remoteStore;
    }

    public static UrlBuilder getUrls() {
        return instance.urls;
    }
}
