/*
 * Holds a single compile-time integer constant for other code to look up.
 */
package com.galnovik.wallpaper;

/**
 * Resource identifiers.
 */
public final class ResourceIds {
    public static final int resourceId = 2131296351;
}
