package com.galnovik.dialer.contact;

import android.content.Intent;

/**
 * One detail row: kind 0 dials the value, and other kinds launch action.
 */
final class ListItem {
    int kind;
    CharSequence value;
    CharSequence label;
    boolean first;
    int icon;
    Intent action;
    Intent secondaryAction;

    ListItem() {
    }

    ListItem(byte byte0) {
        this();
    }
}
