/*
 * Names the layout resource ids that the wallpaper and theme store screens inflate.
 */
package com.galnovik.wallpaper;

/** The layouts the wallpaper and theme store screens inflate. */
public final class Layouts {
    public static final int category_fragment = R.layout.category_fragment;
    public static final int local_fragment = R.layout.local_fragment;
    public static final int local_header = R.layout.local_header;
    public static final int resource_recommend_view = R.layout.resource_recommend_view;
    public static final int picture_full_screen = R.layout.picture_full_screen;
    public static final int theme_detail_fragment = R.layout.theme_detail_fragment;
    /**
     * theme_grid_item and themeGridItem are two different layouts, the second being the online
     * grid item's, not aliases of one another.
     */
    public static final int theme_grid_item = R.layout.theme_grid_item;
    public static final int themeGridItem = R.layout.theme_grid_item_online;
}
