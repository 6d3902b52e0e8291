/*
 * Clipboard and messaging helpers for a single number.
 */
package com.galnovik.dialer.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class NumberUtils {
    public static void copyNumber(Context context, String number) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip whose label is null.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, number));
    }

    /** Opens a new message to the number. */
    public static void sendMessage(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the messaging screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
