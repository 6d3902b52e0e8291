/*
 * Gives the app store's drawable resource ids short names, such as the icon mask, the download
 * button's background for each state and the screenshot placeholder. Each field equals one
 * R.drawable id and holds no drawable itself.
 */
package com.galnovik.appstore;

import com.os10.os10ilaucnher.R;

/** The app store's drawables. */
public final class DrawableRes {
    public static final int icon_mask = R.drawable.appstore_icon_mask;
    public static final int bannerDefault = R.drawable.appstore_banner_default;
    public static final int indicatorButton = R.drawable.appstore_indicator_button;
    public static final int buttonIdleBg = R.drawable.appstore_button_idle_bg;
    public static final int buttonDownloadingBg = R.drawable.appstore_button_downloading_bg;
    public static final int buttonActionBg = R.drawable.appstore_button_action_bg;
    public static final int cursor = R.drawable.appstore_cursor;
    public static final int screenshotPlaceholder = R.drawable.appstore_screenshot_placeholder;
    public static final int screenshotBackground = R.drawable.appstore_screenshot_bg;
}
