/*
 * Caches a row's icon and title views so recycled rows skip the lookups.
 */
package com.galnovik.dialer.contact;

import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
	ImageView icon;
	TextView title;
}
