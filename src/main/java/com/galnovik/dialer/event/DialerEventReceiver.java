/*
 * Receives block and unblock requests from the app bus and applies them to the call blocklist.
 * MessageHandler is given the two codes this handler takes. handleMessage adds a whole block list
 * in one call, but removes an unblock list number by number, looking up each entry's id first.
 */
package com.galnovik.dialer.event;

import android.content.Context;
import android.os.Message;

import com.belvodor.app.MessageHandler;
import com.galnovik.os.BlacklistUtils;
import com.galnovik.os.intercept.CallBlockChecker;

import java.util.List;

/**
 * The dialer's end of the app bus: 103010 carries numbers to block, 103002 numbers to unblock,
 * each a List of numbers in obj.
 */
public class DialerEventReceiver extends MessageHandler {
    public static final int MSG_BLOCK_NUMBERS = 103010;
    public static final int MSG_UNBLOCK_NUMBERS = 103002;

    private final Context context;

    public DialerEventReceiver(Context context) {
        super(new int[] {MSG_BLOCK_NUMBERS, MSG_UNBLOCK_NUMBERS});
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose obj is not a List is dropped, and so is one with a null obj.
        if (!(msg.obj instanceof List)) {
            return;
        }
        List<String> numbers = (List<String>) msg.obj;
        if (msg.what == MSG_BLOCK_NUMBERS) {
            BlacklistUtils.addToBlacklist(numbers);
        } else if (msg.what == MSG_UNBLOCK_NUMBERS) {
            for (String number : numbers) {
                long id = CallBlockChecker.findIdByNumber(context, number);
                // A result of -1 means the number has no entry, so numbers that are not on the
                // list are skipped.
                if (id != -1) {
                    CallBlockChecker.deleteById(context, id);
                }
            }
        }
    }
}
