/*
 * Forwards wallpaper events to the application's shared messenger as Android Message objects. Each
 * static method logs, takes a pooled Message, sets a fixed what code and puts the path or the id
 * array in obj, then sends it. The effect of each code depends on whatever handles that messenger.
 */
package com.galnovik.wallpaper;

import android.os.Message;

import com.belvodor.core.AppContext;
import com.belvodor.core.MessageHelper;
import com.belvodor.util.Logger;

public final class ExternalWallpaper extends MessageHelper {
    public static void addExternalWallpaper(String path) {
        Logger.log("addExternalWallpaper path:" + path);
        Message msg = Message.obtain();
        msg.what = 107003;
        msg.obj = path;
        AppContext.getMessenger().sendMessage(msg);
    }

    public static void notifyExternalWallpaper(String path) {
        Logger.log("addExternalWallpaper path:" + path);
        Message msg = Message.obtain();
        msg.what = 107006;
        msg.obj = path;
        AppContext.getMessenger().sendMessage(msg);
    }

    public static void deleteExternalWallpapers(String[] path) {
        Logger.log("deleteExternalWallpaper ids:" + path.length);
        Message msg = Message.obtain();
        msg.what = 107004;
        msg.obj = path;
        AppContext.getMessenger().sendMessage(msg);
    }
}
