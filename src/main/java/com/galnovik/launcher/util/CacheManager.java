/*
 * Installs the platform's HTTP response cache for the whole process in the http folder under the
 * app's cache directory, sized by a limit that must be set on the one shared instance before
 * enable is called.
 */
package com.galnovik.launcher.util;

import android.net.http.HttpResponseCache;
import android.util.Log;

import com.belvodor.app.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * The HTTP response cache of the app's connections (icon info and downloads), in cache/http.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    /**
     * Byte limit passed to HttpResponseCache.install; it stays 0 until setMaxSize runs, and enable
     * reads it only at the moment it installs.
     */
    private long maxSize;

    public static CacheManager getInstance() {
        return instance;
    }

    public final void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public final void enable() {
        try {
            HttpResponseCache.install(new File(AppContext.getContext().getCacheDir(), "http"), maxSize);
        } catch (IOException e) {
            // A failed install is only logged, and connections then run without a response cache.
            Log.w("CacheManager", "HTTP response cache not installed: " + e);
        }
    }
}
