/*
 * Constants that mirror resource ids from the generated R class, so this package can use them by
 * these names. They cover the app picker's grid, title and buttons, the effect item's views and
 * the folder icon's title, preview, badge and background.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** View ids of the folder and effect layouts. */
public final class ResIds {
	public static final int apps_pick_cancel = R.id.apps_pick_cancel;
	public static final int apps_pick_confirm = R.id.apps_pick_confirm;
	public static final int apps_pick_grid = R.id.apps_pick_grid;
	public static final int apps_pick_title = R.id.apps_pick_title;
	public static final int effectHolderTag = R.id.effectHolderTag;
	public static final int effectIcon = R.id.effectIcon;
	public static final int effectSelected = R.id.effectSelected;
	public static final int effectTitle = R.id.effectTitle;
	public static final int folder_badge = R.id.folder_badge;
	public static final int folder_icon_background = R.id.folder_icon_background;
	public static final int folder_preview = R.id.folder_preview;
	public static final int folder_preview_layout = R.id.folder_preview_layout;
	public static final int folder_title = R.id.folder_title;
}
