/*
 * Builds and starts intents that call or dial a raw number.
 */
package com.galnovik.dialer.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class CallUtils {
    /** ACTION_CALL for the number; null for an empty number. */
    public static Intent getCallIntent(String number) {
        // Null and "" both give null, so callers must handle a null intent.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // fromParts encodes the number as the scheme-specific part, so # and * are escaped rather
        // than read as a fragment.
        return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
    }

    /** Opens the keypad with the number typed in, to change it before calling. */
    public static void editBeforeCall(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        // setPackage keeps the dial intent in this app, so no other dialer is offered.
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
