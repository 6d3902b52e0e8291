/*
 * Keeps one ThemeHelper bound to a Launcher: getInstance creates it on the first call and returns
 * that same object afterwards, even when passed another Launcher, until release clears it.
 * reloadIcon and reloadAll act through that Launcher's workspace and model.
 */
package com.galnovik.ui.theme;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import com.galnovik.icons.IconLoader;
import com.galnovik.launcher.Launcher;

/**
 * The launcher's side of the icon theme: the icon size, and reloading icons on the workspace when
 * the theme or an app's icon changes.
 */
public final class ThemeHelper {
	public static float iconSize = IconLoader.iconWidth;
	private static ThemeHelper instance;
	private final Launcher launcher;

	private ThemeHelper(Launcher launcher) {
		this.launcher = launcher;
		// Called for its side effect only; the returned object is dropped.
		IconLoader.getInstance(launcher.getApplicationContext());
	}

	public static ThemeHelper getInstance(Launcher launcher) {
		if (instance == null) {
			instance = new ThemeHelper(launcher);
		}
		return instance;
	}

	public static void release() {
		instance = null;
	}

	/** Loads the icon of this component again and shows it wherever the workspace has it. */
	public final void reloadIcon(ComponentName component) {
		Drawable icon = IconLoader.getAppIcon(component, false, true);
		// A null icon leaves the workspace untouched.
		if (icon != null) {
			launcher.getWorkspace().updateIcon(component, icon);
		}
	}

	/** Drops the cached icons and binds the workspace again, so every icon is loaded anew. */
	public final void reloadAll() {
		IconLoader.clearMemoryCache();
		launcher.getModel().startLoader(false, launcher.getCurrentPage());
	}
}
