/*
 * Downloads one component's icon with a GET on a background thread, masks it to icon size and
 * saves it as <package>#<class>.png, the name resolveIcon checks first among saved icons. The
 * status code and the same AppInfo then go to the callback on the main thread.
 */
package com.galnovik.icons;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.belvodor.app.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.belvodor.util.HttpPoster;

public final class IconDownloadTask extends AsyncTask {
    private ResultCallback callback;
    private AppInfo info;

    public IconDownloadTask(ResultCallback callback, AppInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        Integer retCode = 0;
        String destDir = ((String[]) args)[0];
        String url = info.iconUrl;
        // Returns 0 when the URL or the directory argument is null, and 10 when offline or the
        // reply is null or empty. It returns 1 once a non-empty reply arrives, even if the file
        // name falls outside the icon directory and nothing is written.
        if (url != null && destDir != null) {
            if (!ActivityUtils.isNetworkConnected(AppContext.getContext())) {
                retCode = 10;
            } else {
                byte[] bytes = new HttpPoster(url).get();
                if (bytes == null) {
                    retCode = 10;
                } else if (bytes.length == 0) {
                    retCode = 10;
                } else {
                    // For example, package a.b with class a.b.Main gives a.b#a.b.Main.png.
                    String iconName = String.format("%s#%s.png",
                            info.packageName, info.className);
                    retCode = 1;
                    // Written on this thread, so the icon is on disk when the launcher reloads it.
                    if (IconLoader.isInIconDir(iconName)) {
                        new IconSaver(iconName, IconLoader.applyMask(BitmapFactory.decodeByteArray(bytes, 0, bytes.length))).run();
                    }
                }
            }
        }
        return retCode;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread; the AppInfo given to the constructor is passed back so the
        // listener knows which component to refresh.
        Integer res = (Integer) result;
        if (callback != null) {
            AppInfo t = info;
            ResultCallback resultCallback = callback;
            resultCallback.onResult(res, null, t);
        }
    }
}
