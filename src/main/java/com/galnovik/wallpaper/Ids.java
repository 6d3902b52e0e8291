/*
 * Names view ids; themeThumbnail is the online grid item's thumbnail, a different id from
 * ViewIds.theme_thumbnail.
 */
package com.galnovik.wallpaper;

/** The view ids of the recommendation header and the theme grid. */
public final class Ids {
    public static final int thumb1 = R.id.thumb1;
    public static final int thumb2 = R.id.thumb2;
    public static final int thumb3 = R.id.thumb3;
    public static final int thumb4 = R.id.thumb4;
    public static final int themeThumbnail = R.id.theme_online_thumbnail;
}
