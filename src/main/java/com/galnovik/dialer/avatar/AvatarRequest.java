/*
 * Carries the two values that AvatarLoader passes to AvatarDrawable.setContact; the Uri
 * constructor stores the URI's string form as the key, and a null URI gives a null key.
 */
package com.galnovik.dialer.avatar;

import android.net.Uri;

/** The contact a generated avatar stands for: its name and its lookup key (or lookup URI). */
public final class AvatarRequest {
    final String displayName;
    final String lookupKey;

    public AvatarRequest(String displayName, String lookupKey) {
        this.displayName = displayName;
        this.lookupKey = lookupKey;
    }

    public AvatarRequest(String displayName, Uri lookupUri) {
        this(displayName, lookupUri == null ? null : lookupUri.toString());
    }
}
