/*
 * Holds one picker row's icon and title views, kept in the row's tag.
 */
package com.galnovik.dialer.contact;

import android.widget.ImageView;
import android.widget.TextView;

final class PickerViewHolder {

    ImageView icon;
    TextView title;

    PickerViewHolder() {
        super();
    }
}
