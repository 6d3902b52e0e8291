/*
 * Positive-button handler of the restore-default-theme dialog. It switches the stored theme back
 * to the default and shows the home screen, using the same steps as applying the default theme in
 * ThemeDetailFragment.onClick.
 */
package com.galnovik.themestore.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.galnovik.wallpaper.ExternalWallpaper;
import com.galnovik.themestore.util.ThemeUtils;

final class ResetThemeDialogListener implements DialogInterface.OnClickListener {
	final LocalThemeItemClickListener parent;

	ResetThemeDialogListener(LocalThemeItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Writes the default id first, so ThemeAdapter's in-use badge follows it on the next
		// redraw.
		parent.fragment.prefs.edit().putString("using", "123456789").commit();

		// A null path is how the default theme reaches extractWallpaper and the broadcast, just as
		// ThemeDetailFragment does when isDefaultTheme is set.
		String themePath = null;
		ThemeUtils.extractWallpaper(parent.fragment.context, themePath);

		Intent intent = new Intent("geak.intent.action.theme_changed");
		intent.putExtra("new_theme_path", themePath);
		parent.fragment.context.sendBroadcast(intent);

		ExternalWallpaper.notifyExternalWallpaper("");

		// ACTION_MAIN with the HOME category and NEW_TASK brings up the home screen.
		Intent intent2 = new Intent(Intent.ACTION_MAIN);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.addCategory(Intent.CATEGORY_HOME);
		parent.fragment.startActivity(intent2);
	}
}
