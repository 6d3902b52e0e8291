/*
 * Caches every view of one weather card row, so WeatherListAdapter.getView can rebind a recycled
 * row without looking its views up again.
 */
package com.galnovik.weather.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class WeatherCardViewHolder {
    ImageView iconView;
    TextView cityView;
    TextView selectedView;
    ImageView conditionView;
    TextView tempView;
    ImageView flagView;
    RelativeLayout contentLayout;
    LinearLayout detailLayout;
    LinearLayout actionLayout;
    CheckBox checkBox;
}
