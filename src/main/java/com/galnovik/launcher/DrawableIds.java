/*
 * Gives the launcher's drawable resource ids short names; each constant is an int id resolved
 * through Resources, not a loaded Drawable.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's drawables. */
public final class DrawableIds {
	public static final int CHECKED_BACKGROUND = R.drawable.launcher_checked_background;
	/**
	 * DEFAULT_FOLDER_ICON and folder_icon_default name the same resource, so changing that
	 * drawable changes both.
	 */
	public static final int DEFAULT_FOLDER_ICON = R.drawable.launcher_folder_icon_default;
	/**
	 * The four handle drawables and the resize frame background are separate resources, so the
	 * frame and each handle can be restyled alone.
	 */
	public static final int HANDLE_BOTTOM = R.drawable.launcher_handle_bottom;
	public static final int HANDLE_LEFT = R.drawable.launcher_handle_left;
	public static final int HANDLE_RIGHT = R.drawable.launcher_handle_right;
	public static final int HANDLE_TOP = R.drawable.launcher_handle_top;
	public static final int RESIZE_FRAME_BACKGROUND = R.drawable.launcher_resize_frame;
	/**
	 * Checked and unchecked checkbox states are two separate resources rather than one state list.
	 */
	public static final int checkboxChecked = R.drawable.launcher_checkbox_checked;
	public static final int checkboxUnchecked = R.drawable.launcher_checkbox_unchecked;
	public static final int customShortcutIcon = R.drawable.launcher_custom_shortcut_icon;
	/**
	 * The delete zone has normal, active and transition drawables, each its own resource.
	 */
	public static final int deleteZoneBackgroundActive = R.drawable.launcher_delete_zone_active;
	public static final int deleteZoneBackgroundNormal = R.drawable.launcher_delete_zone_normal;
	public static final int deleteZoneTransition = R.drawable.launcher_delete_zone_transition;
	public static final int folder_add_icon = R.drawable.launcher_folder_add_icon;
	public static final int folder_background = R.drawable.launcher_folder_background;
	public static final int folder_highlight = R.drawable.launcher_folder_highlight;
	public static final int folder_icon_default = R.drawable.launcher_folder_icon_default;
	public static final int folder_preview_placeholder = R.drawable.launcher_folder_preview_placeholder;
	public static final int icon_overlay = R.drawable.launcher_icon_overlay;
	public static final int lockIcon = R.drawable.launcher_lock_icon;
	public static final int moreIcon = R.drawable.launcher_more_icon;
	public static final int pinDot = R.drawable.launcher_pin_dot;
	public static final int screenIndicator = R.drawable.launcher_screen_indicator;
	public static final int weatherWidgetIcon = R.drawable.launcher_weather_widget_icon;
}
