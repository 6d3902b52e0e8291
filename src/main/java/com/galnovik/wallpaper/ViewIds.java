/*
 * Names the view ids that the wallpaper and theme store screens look up with findViewById; each is
 * a resource id, not a view.
 */
package com.galnovik.wallpaper;

/** The view ids the wallpaper and theme store screens look up. */
public final class ViewIds {
    public static final int grid = R.id.grid;
    public static final int system_wallpaper_button = R.id.system_wallpaper_button;
    public static final int live_wallpaper_button = R.id.live_wallpaper_button;
    public static final int action_button = R.id.action_button;
    public static final int delete_button = R.id.delete_button;
    public static final int preview_button = R.id.preview_button;
    public static final int placeholder_layout = R.id.placeholder_layout;
    public static final int overlay_layout = R.id.overlay_layout;
    public static final int hint_text = R.id.hint_text;
    public static final int size_text = R.id.size_text;
    public static final int author_text = R.id.author_text;
    public static final int rating_bar = R.id.rating_bar;
    public static final int download_count_text = R.id.download_count_text;
    public static final int date_text = R.id.date_text;
    public static final int version_text = R.id.version_text;
    public static final int loading_text = R.id.loading_text;
    public static final int preview_container = R.id.preview_container;
    public static final int view_pager = R.id.view_pager;
    public static final int indicator_group = R.id.indicator_group;
    /**
     * theme_thumbnail, theme_name and theme_using_badge are separate from Ids.themeThumbnail,
     * which names the online item's thumbnail, so looking up one id never finds the other's view.
     */
    public static final int theme_thumbnail = R.id.theme_thumbnail;
    public static final int theme_name = R.id.theme_name;
    public static final int theme_using_badge = R.id.theme_using_badge;
}
