/*
 * Copies two generated layout resource ids under short names for this package.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** Layouts of the effect list and the shortcut icon. */
public final class LayoutIds {
	public static final int effectItem = R.layout.launcher_effect_item;
	public static final int shortcut = R.layout.launcher_shortcut_icon;
}
