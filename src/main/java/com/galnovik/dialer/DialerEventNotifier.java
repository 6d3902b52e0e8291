package com.galnovik.dialer;

import android.os.Message;

import java.util.List;

import com.belvodor.event.AppContext;
import com.galnovik.os.BlacklistUtils;

public final class DialerEventNotifier
  extends BlacklistUtils
{
  public static void notifyDialerEvent(List numbers)
  {
    // Sends the numbers to block on the app bus. obtain takes the Message from the shared pool.
    Message message = Message.obtain();
    message.what = 103010;
    message.obj = numbers;
    AppContext.getEventBus().sendMessage(message);
  }
}
