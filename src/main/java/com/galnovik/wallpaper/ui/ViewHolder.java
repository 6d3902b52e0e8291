/*
 * Caches a row's thumbnail ImageView so ThumbnailAdapter can reuse a row without looking the view
 * up again.
 */
package com.galnovik.wallpaper.ui;

import android.widget.ImageView;

final class ViewHolder {
	ImageView thumbnail;
}
