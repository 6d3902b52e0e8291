/*
 * Exposes IconLoader's icon size and themed drawables to the folder through static members only.
 */
package com.galnovik.theme.icon;

import android.graphics.drawable.Drawable;

import com.galnovik.icons.IconLoader;

/**
 * The icon theme as the folder sees it: IconLoader's icon size and its themed drawables by file
 * name.
 */
public final class IconTheme {
	/**
	 * Read once when this class is initialised, so later changes to IconLoader's fields do not
	 * show up here.
	 */
	public static final int iconWidth = IconLoader.iconWidth;
	public static final int iconHeight = IconLoader.iconHeight;

	private IconTheme() {
	}

	/** The theme's drawable of that file name, or null when the theme has none. */
	public static Drawable loadDrawable(String name) {
		return IconLoader.getIcon(name);
	}
}
