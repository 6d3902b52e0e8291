/*
 * Holder for a list row's name, number and date text views.
 */
package com.galnovik.dialer.blackintercept;

import android.widget.TextView;

final class ItemViewHolder {
    TextView nameView;
    TextView numberView;
    TextView dateView;
}
