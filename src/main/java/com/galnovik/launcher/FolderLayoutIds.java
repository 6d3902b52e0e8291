/*
 * Gives the launcher's layout resource ids short names for inflation; each constant is an id, not
 * an inflated view.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's layouts. */
public final class FolderLayoutIds {
	public static final int PICK_ITEM = R.layout.launcher_folder_apps_pick_item;
	public static final int appwidget_error = R.layout.launcher_appwidget_error;
	public static final int editModeItem = R.layout.launcher_edit_mode_item;
	public static final int folder = R.layout.launcher_folder;
	/**
	 * folderIcon and folder_icon name the same layout, so inflating either gives the same view.
	 */
	public static final int folderIcon = R.layout.launcher_folder_icon;
	public static final int folder_apps_pick_view = R.layout.launcher_folder_apps_pick;
	public static final int folder_icon = R.layout.launcher_folder_icon;
	public static final int guideLayout = R.layout.launcher_guide;
	public static final int hide_apps_view = R.layout.launcher_hide_apps;
	public static final int launcher = R.layout.launcher;
	public static final int shortcut_icon = R.layout.launcher_shortcut_icon;
	public static final int splash_dialog = R.layout.launcher_splash_dialog;
}
