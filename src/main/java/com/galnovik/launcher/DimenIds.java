/*
 * Gathers the launcher's dimension resource ids under short names. Each constant is a resource id,
 * not a pixel size: callers resolve it through Resources, as DragLayer does with
 * getDimensionPixelSize for the scroll zone width, so the pixel value can differ per screen
 * density.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's dimensions. */
public final class DimenIds {
	public static final int CELL_HEIGHT = R.dimen.launcher_CELL_HEIGHT;
	/**
	 * Width of each edge band that DragLayer paints at the left and right while a drag scrolls the
	 * pages.
	 */
	public static final int SCROLL_ZONE_SIZE = R.dimen.launcher_SCROLL_ZONE_SIZE;
	public static final int calendar_date_text_size = R.dimen.launcher_calendar_date_text_size;
	public static final int calendar_date_text_y = R.dimen.launcher_calendar_date_text_y;
	public static final int calendar_week_text_size = R.dimen.launcher_calendar_week_text_size;
	public static final int calendar_week_text_y = R.dimen.launcher_calendar_week_text_y;
	/**
	 * The drag view offsets and scale delta are ids as well; their values are read from resources
	 * when used, not fixed in code.
	 */
	public static final int dragViewOffsetX = R.dimen.launcher_dragViewOffsetX;
	public static final int dragViewOffsetY = R.dimen.launcher_dragViewOffsetY;
	public static final int dragViewScaleDelta = R.dimen.launcher_dragViewScaleDelta;
	public static final int editModeBottomPadding = R.dimen.launcher_editModeBottomPadding;
	public static final int effectItemWidth = R.dimen.launcher_effectItemWidth;
	public static final int folder_cell_height = R.dimen.launcher_folder_cell_height;
	public static final int folder_cell_width = R.dimen.launcher_folder_cell_width;
	public static final int folder_column_gap = R.dimen.launcher_folder_column_gap;
	public static final int folder_icon_padding = R.dimen.launcher_folder_icon_padding;
	public static final int folder_indicator_spacing = R.dimen.launcher_folder_indicator_spacing;
	public static final int folder_row_gap = R.dimen.launcher_folder_row_gap;
	/**
	 * The normal and large icon sizes are separate resources, so each can be changed without
	 * touching the other.
	 */
	public static final int iconSize = R.dimen.launcher_iconSize;
	public static final int iconSizeLg = R.dimen.launcher_iconSizeLg;
}
