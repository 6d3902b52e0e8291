/*
 * Caches a city row's name and subtitle views; it also keeps a reference to its owning adapter.
 */
package com.galnovik.weather.adapter;

import android.widget.TextView;

final class CityViewHolder {
    TextView nameView;
    TextView subtitleView;

    final CityListAdapter adapter;

    CityViewHolder(CityListAdapter adapter) {
        this.adapter = adapter;
    }
}
