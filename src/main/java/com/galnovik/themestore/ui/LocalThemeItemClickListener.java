/*
 * Handles taps on the local theme grid. Position 0 is treated as the default entry: tapping it
 * offers to restore the default theme through a confirm dialog whose OK button runs
 * ResetThemeDialogListener. Any other position opens ThemeDetailActivity for that theme as an
 * offline item, keyed by its hid.
 */
package com.galnovik.themestore.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.wallpaper.Strings;

final class LocalThemeItemClickListener implements AdapterView.OnItemClickListener {
	final LocalThemeFragment fragment;

	LocalThemeItemClickListener(LocalThemeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
								  int position, long id) {
		// While fragment.loaded is true, a tap only refreshes the grid and opens nothing.
		if (fragment.loaded) {
			fragment.gridAdapter.notifyDataSetChanged();
		} else if (position != 0) {
			String themeHid = ((ThemeItem) fragment.themes.get(position)).id;
            Intent intent = new Intent(fragment.getActivity(), ThemeDetailActivity.class);
            // isOnline and hid are the argument keys ThemeDetailFragment reads; false selects its
            // local branch.
            intent.putExtra("isOnline", false);
			intent.putExtra("hid", themeHid);
			fragment.startActivityForResult(intent, 1);
		} else {
			String themeHid = ((ThemeItem) fragment.themes.get(position)).id;
			// Refreshes fragment.usingTheme from prefs, falling back to "123456789", the id
			// ResetThemeDialogListener writes.
			fragment.usingTheme = fragment.prefs.getString("using", "123456789");

			// The dialog opens only when item 0 is not already the stored theme; otherwise the tap
			// does nothing.
			if (!fragment.usingTheme.equals(themeHid)) {
				belvodor.app.ChainedDialogBuilder dialog = new belvodor.app.ChainedDialogBuilder(fragment.context);
				dialog.setTitle(fragment.context.getResources().getString(Strings.restore_default_theme_confirm));
				dialog.setPositiveButton(fragment.context.getResources().getString(Strings.ok), new ResetThemeDialogListener(this));
				dialog.setNegativeButton(fragment.context.getResources().getString(Strings.cancel), new CancelDialogListener(this));
				dialog.setCancelable(true);
				dialog.show();
			}
		}

	}
}
