/*
 * Tag object caching the name and photo views of one group child.
 */
package com.galnovik.dialer.contact;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    TextView nameView;
    ImageView photoView;
}
