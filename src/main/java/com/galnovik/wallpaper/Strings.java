/*
 * Names string resource ids for the wallpaper and theme store screens; each value is an id to
 * resolve through Resources, not the text.
 */
package com.galnovik.wallpaper;

/** The strings the wallpaper and theme store screens read. */
public final class Strings {
    public static final int tab_single = R.string.tab_single;
    public static final int tab_category = R.string.tab_category;
    public static final int tab_local = R.string.tab_local;
    /**
     * OnlineThemeFragment shows tip_newest when the newest list fails to load and tip_popular when
     * the popular list comes back empty.
     */
    public static final int tip_newest = R.string.tip_newest;
    public static final int tip_popular = R.string.tip_popular;
    public static final int menu_cancel = R.string.menu_cancel;
    public static final int menu_select_all = R.string.menu_select_all;
    public static final int menu_delete = R.string.menu_delete;
    public static final int gallery_not_found = R.string.gallery_not_found;
    public static final int apply = R.string.apply;
    public static final int in_use = R.string.in_use;
    public static final int download = R.string.download;
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int delete_theme_confirm = R.string.delete_theme_confirm;
    public static final int restore_default_theme_confirm = R.string.restore_default_theme_confirm;
    public static final int loading = R.string.loading;
    public static final int loadFailed = R.string.loadFailed;
    public static final int downloadStarted = R.string.downloadStarted;
    public static final int downloadFailed = R.string.downloadFailed;
    public static final int themeDownloaded = R.string.themeDownloaded;
    public static final int no_preview_picture = R.string.no_preview_picture;
    public static final int updateDatePrefix = R.string.updateDatePrefix;
    public static final int versionPrefix = R.string.versionPrefix;
}
