/*
 * Holds a grid cell's three child views, so ThemeAdapter.getView looks them up only once per
 * inflated view.
 */
package com.galnovik.themestore.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ThemeViewHolder {
	ImageView thumbnail;
	TextView nameView;
	ImageView usingBadge;
}
