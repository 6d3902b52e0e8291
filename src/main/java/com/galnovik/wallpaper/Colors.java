/*
 * Maps the theme store's progress colour to its colour resource id.
 */
package com.galnovik.wallpaper;

/** The colours the theme store reads. */
public final class Colors {
    public static final int progressColor = R.color.theme_progress_color;
}
