/*
 * Two mutable process-wide strings with no initial value; they read as null until something
 * assigns them.
 */
package com.galnovik.appstore.image;

/**
 * @ClassName: ImageConstants
 */
public final class ImageConstants {

    public static String primary;

    public static String secondary;

}
