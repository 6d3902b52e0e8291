/*
 * A single named integer id for the item layout, kept as a compile-time constant.
 */
package com.galnovik.message;

public final class ItemLayoutIds {
    public static final int ITEM_LAYOUT = 0x7f080027;
}
