/*
 * Names drawable ids for the wallpaper and theme store screens, plus two colour ids meant to be
 * read as state lists; the ints are resource ids, not images.
 */
package com.galnovik.wallpaper;

/** The drawables the wallpaper and theme store screens read. */
public final class Drawables {
    /**
     * The picture OnlineThemeFragment shows with both the newest tip and the popular tip.
     */
    public static final int tip_icon = R.drawable.tip_icon;
    public static final int default_thumbnail = R.drawable.default_thumbnail;
    public static final int ic_menu_delete = R.drawable.ic_menu_delete;
    public static final int btn_apply_bg = R.drawable.btn_apply_bg;
    public static final int btn_download_bg = R.drawable.btn_download_bg;
    public static final int page_indicator = R.drawable.page_indicator;
    public static final int previewPlaceholder = R.drawable.theme_preview_placeholder;
    public static final int previewBackground = R.drawable.theme_preview_background;
    public static final int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
    /** Read with getColorStateList: colour state lists. */
    public static final int btn_apply_text_color = R.color.btn_apply_text_color;
    public static final int btn_download_text_color = R.color.btn_download_text_color;
}
