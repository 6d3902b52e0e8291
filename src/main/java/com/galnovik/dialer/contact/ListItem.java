package com.galnovik.dialer.contact;

import android.content.Intent;

/**
 * One detail row: viewType 0 dials the title, and other types launch primaryIntent.
 */
final class ListItem {
    int viewType;
    CharSequence title;
    CharSequence subtitle;
    boolean iconVisible;
    int iconResId;
    Intent primaryIntent;
    Intent secondaryIntent;

    private ListItem() {
    }

    ListItem(byte byte0) {
        this();
    }
}
