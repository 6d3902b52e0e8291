/*
 * Reacts to a broadcast by posting message 107001 with a null object through AppContext. It then
 * either starts updateTask on a new thread or, when the static internal flag is set, only clears
 * that flag.
 */
package com.galnovik.wallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.belvodor.core.Logger;
import com.belvodor.message.AppContext;

public final class WallpaperUpdateReceiver extends BroadcastReceiver {
    
    /**
     * Shared by every receiver instance. Each broadcast that finds it set consumes it, so one
     * enableInternalFlag call skips exactly one update.
     */
    private static boolean internalFlag = false;
    
    private Runnable updateTask;
    
    public static void enableInternalFlag() {
        Logger.debug("setInternalFlag");
        internalFlag = true;
    }
    
    public static void disableInternalFlag() {
        Logger.debug("clearInternalFlag");
        internalFlag = false;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {      
      Logger.debug(intent.getAction() + " mInternal:" + internalFlag);
      
      String id = null;
      Logger.debug("updateSystemWallpaper id:" + id);
      Message msg = Message.obtain();
      msg.what = 107001;
      msg.obj = id;
      AppContext.getInstance().sendMessage(msg);
      
      // A change made by this app only clears the flag instead of running the update
      if (!internalFlag) {
          new Thread(updateTask).start();
      } else {
          internalFlag = false;
      }
    }
    
}
