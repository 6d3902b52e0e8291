/*
 * Builds the call and message intents for a number row; only callNumber starts one.
 */
package com.galnovik.dialer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The actions of a number in a detail row: call it (the row) or message it (its button). */
public final class NumberFormatter {

    /** Calls the number as shown (separators are dropped). */
    public static void callNumber(Context context, String number) {
        // The number is normalized first, so "(010) 1234" is called as "0101234".
        context.startActivity(getPrimaryAction(ContactUtils.normalizeNumber(number)));
    }

    public static Intent getPrimaryAction(String number) {
        return CallUtils.getCallIntent(number);
    }

    public static Intent getSecondaryAction(String number) {
        // Unlike callNumber, the number goes into the smsto URI as given, without normalizing.
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
    }
}
