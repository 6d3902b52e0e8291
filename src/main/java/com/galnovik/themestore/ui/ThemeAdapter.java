/*
 * Grid adapter that draws one cell per ThemeItem: its name, preview bitmap and an in-use badge.
 * The badge compares each item's id with the "using" value in the same preferences file
 * ThemeDetailFragment uses, so a change of stored theme shows on the next redraw. After setThemes
 * the caller must call notifyDataSetChanged, as LoadThemesTask does.
 */
package com.galnovik.themestore.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.themestore.model.ThemeItem;
import com.galnovik.wallpaper.Layouts;
import com.galnovik.wallpaper.ViewIds;

import java.util.ArrayList;

public final class ThemeAdapter extends BaseAdapter {
	private ArrayList themes;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Never set to true in this class, so the badge is always evaluated.
	 */
	private Boolean suppressUsingBadge = false;

	public ThemeAdapter(Context context, ArrayList themes) {
		this.context = context;
		this.themes = themes;
		this.prefs = this.context.getSharedPreferences("com.galnovik.themestore",
				0);
	}

	public final void setThemes(ArrayList themes) {
		this.themes = themes;
	}

	public final int getCount() {
		return themes.size();
	}

	/**
	 * Returns the position itself, not the ThemeItem; LocalThemeItemClickListener reads items from
	 * the fragment's list instead.
	 */
	public final Object getItem(int i) {
		return i;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View convertView, ViewGroup viewGroup) {
		ThemeViewHolder themeViewHolder;
		// Only new views are inflated and get a ThemeViewHolder tag; recycled views reuse the
		// cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					Layouts.theme_grid_item, viewGroup, false);
			themeViewHolder = new ThemeViewHolder();
			themeViewHolder.thumbnail = (ImageView) convertView
					.findViewById(ViewIds.theme_thumbnail);
			themeViewHolder.nameView = (TextView) convertView
					.findViewById(ViewIds.theme_name);
			themeViewHolder.usingBadge = (ImageView) convertView
					.findViewById(ViewIds.theme_using_badge);
			convertView.setTag(themeViewHolder);
		} else {
			themeViewHolder = (ThemeViewHolder) convertView.getTag();
		}

		Context context = this.context;
		int size = themes.size();
		// With an empty list, the view is returned without being updated.
		if (size > 0) {
			ThemeItem themeItem = (ThemeItem) themes.get(i);
			String id = themeItem.id.toString();
			String nameString = themeItem.name.toString();
			themeViewHolder.nameView.setText(nameString);

			themeViewHolder.thumbnail.setImageBitmap(themeItem.preview);

			if (!suppressUsingBadge) {
				String current = this.prefs.getString("using",
						"123456789");

				// With a single theme in the list, that theme is always badged and "using" is
				// reset to "123456789".
				if (this.themes.size() == 1) {
					themeViewHolder.usingBadge.setVisibility(View.VISIBLE);
					this.prefs.edit()
							.putString("using", "123456789")
							.commit();
				} else if (current.equals(id)) {
					themeViewHolder.usingBadge.setVisibility(View.VISIBLE);
				} else {
					// Visibility is set on every branch because recycled cells keep the previous
					// item's state.
					themeViewHolder.usingBadge.setVisibility(View.GONE);
				}

			}

		}
		return convertView;
	}

}
