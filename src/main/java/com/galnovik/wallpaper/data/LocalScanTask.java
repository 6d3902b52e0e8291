/*
 * Runs a LocalWallpaperStore directory scan on a background thread and then runs an optional
 * Runnable on the main thread. The path is the first execute argument, and scanDirectory fills the
 * store's list. onPostExecute calls the callback only after that scan has finished.
 */
package com.galnovik.wallpaper.data;

import android.os.AsyncTask;

import com.belvodor.util.Logger;

final class LocalScanTask extends AsyncTask {

    private Runnable callback;
    final LocalWallpaperStore outer;

    public LocalScanTask(LocalWallpaperStore outer, Runnable callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    protected final Object doInBackground(Object[] params) {
        String url = (String) params[0];
        Logger.logFormat("doInBackground url:" + url);
        outer.scanDirectory(url);
        return null;
    }

    protected final void onPostExecute(Object _retcode) {
        Logger.logFormat("onPostExecute");
        if (callback != null) {
            callback.run();
        }
    }

    protected final void onCancelled() {
        Logger.logFormat("onCancelled");
    }

    protected final void onProgressUpdate(Object[] values) {
        Logger.logFormat("onProgressUpdate");
    }
}
