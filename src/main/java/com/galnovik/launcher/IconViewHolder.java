/*
 * Caches the icon, title and selection-mark views of one effect grid cell so that
 * EffectAdapter.getView does not look them up again; the byte constructor only calls the private
 * one.
 */
package com.galnovik.launcher;

import android.widget.ImageView;
import android.widget.TextView;

final class IconViewHolder
{

    ImageView icon;
    ImageView selectedMark;
    TextView title;

    private IconViewHolder()
    {
    }

    IconViewHolder(byte byte0)
    {
        this();
    }
}
