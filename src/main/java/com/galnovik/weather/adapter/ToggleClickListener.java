/*
 * Click handler for a weather card's action area. onClick reads the adapter's editable flag, but
 * neither branch performs any action.
 */
package com.galnovik.weather.adapter;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final WeatherListAdapter adapter;

    ToggleClickListener(WeatherListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.editable) {
        } else {
        }
    }

}
