/*
 * Gives the app store's dimension resource ids short names, so its views read sizes without the
 * launcher's R prefixes; each field equals one R.dimen id.
 */
package com.galnovik.appstore;

import com.os10.os10ilaucnher.R;

/** The app store's dimensions. */
public final class DimenRes {
    public static final int icon_size = R.dimen.appstore_icon_size;
    public static final int indicatorMargin = R.dimen.appstore_indicator_margin;
    public static final int progressCornerRadius = R.dimen.appstore_progress_corner_radius;
    public static final int screenshotHeight = R.dimen.appstore_screenshot_height;
    public static final int screenshotMargin = R.dimen.appstore_screenshot_margin;
    public static final int screenshotWidth = R.dimen.appstore_screenshot_width;
}
