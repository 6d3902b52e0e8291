/*
 * Handles the refresh button. It replays pageAnimation on the background image, then reloads the
 * current page when a network is available, or shows a toast when it is not.
 */
package com.galnovik.weather.activity;

import android.view.View;
import android.widget.Toast;

import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.util.NetworkUtil;

final class WeatherActivityRefreshClickListener implements View.OnClickListener {
    final SndaWeatherActivity weatherActivity;

    WeatherActivityRefreshClickListener(SndaWeatherActivity activity) {
        super();
        this.weatherActivity = activity;
    }

    public final void onClick(View view) {
        // Clearing first lets the animation restart from its beginning on repeated taps. The
        // animation plays even when offline.
        this.weatherActivity.backgroundImage.clearAnimation();
        if(this.weatherActivity.pageAnimation != null) {
            this.weatherActivity.backgroundImage.startAnimation(this.weatherActivity.pageAnimation);
        }

        if(NetworkUtil.isNetworkAvailable(this.weatherActivity)) {
            this.weatherActivity.onCurrentPageChanged();
        }
        else {
            Toast.makeText(this.weatherActivity, this.weatherActivity.getResources().getString(DrawableIds.refreshNoNetwork), Toast.LENGTH_SHORT).show();
        }

    }
}
