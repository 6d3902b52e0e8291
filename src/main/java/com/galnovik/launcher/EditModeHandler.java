/*
 * Handler on the given looper. Message 1, which EditModeEnterListener sends with a 6 second delay,
 * hides the layer's count label; every other message code is ignored.
 */
package com.galnovik.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class EditModeHandler extends Handler
{
    final EditModeLayer layer;

    EditModeHandler(final EditModeLayer layer, final Looper looper)
    {
        super(looper);
        this.layer = layer;
    }
    
    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                layer.hideCountLabel();
                break;
        }
    }
}
