/*
 * Caches the thumbnail and selection-badge image views of one grid cell for reuse.
 */
package com.galnovik.wallpaper.ui;

import android.widget.ImageView;

final class GridViewHolder {
    ImageView iconView;
    ImageView badgeView;
}
