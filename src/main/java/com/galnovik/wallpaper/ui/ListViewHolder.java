/*
 * Caches the single thumbnail view of a WallpaperListAdapter row for reuse.
 */
package com.galnovik.wallpaper.ui;

import android.widget.ImageView;

final class ListViewHolder {
    ImageView iconView;
}
