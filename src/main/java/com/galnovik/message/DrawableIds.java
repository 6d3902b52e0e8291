/*
 * Three named integer icon ids, small, medium and large, kept as compile-time constants.
 */
package com.galnovik.message;

public final class DrawableIds {
    public static final int ICON_SMALL = 0x7f0900f3;
    public static final int ICON_MEDIUM = 0x7f0900f4;
    public static final int ICON_LARGE = 0x7f0900f5;
}
