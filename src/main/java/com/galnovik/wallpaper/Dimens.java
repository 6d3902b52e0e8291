/*
 * Names dimension resource ids for the wallpaper and theme store screens; each value is an id that
 * Resources must resolve to a size, not a size itself.
 */
package com.galnovik.wallpaper;

/** The dimensions the wallpaper and theme store screens read. */
public final class Dimens {
    public static final int grid_spacing = R.dimen.grid_spacing;
    public static final int previewWidth = R.dimen.theme_preview_width;
    public static final int previewHeight = R.dimen.theme_preview_height;
    public static final int previewMargin = R.dimen.theme_preview_margin;
    public static final int progressCornerRadius = R.dimen.theme_progress_corner_radius;
}
