package com.galnovik.dialer;

import android.os.Message;

import com.belvodor.event.AppContext;
import com.galnovik.os.BlacklistUtils;

public final class DialerEventNotifier
  extends BlacklistUtils
{
  public static void notifyDialerEvent()
  {
    // Sends a message that carries only what. obtain takes the Message from the shared pool.
    Message message = Message.obtain();
    message.what = 103010;
    AppContext.getEventBus().sendMessage(message);
  }
}
