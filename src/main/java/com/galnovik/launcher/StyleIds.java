/*
 * Maps the splash dialog theme name to its style resource id.
 */
package com.galnovik.launcher;

import com.os10.os10ilaucnher.R;

/** The launcher's styles. */
public final class StyleIds {
	public static final int splash_dialog_theme = R.style.LauncherSplashDialog;
}
