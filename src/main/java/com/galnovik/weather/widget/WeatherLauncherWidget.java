/*
 * Implements the launcher's widget interface for weather. createView inflates the layout, finds
 * the text and icon views and fills them through bindWeather, which reads the current city's map
 * from WeatherCache. The broadcast receiver and the window-focus listener both call bindWeather
 * again. onDestory removes both, so it must follow createView, which sets the context and root
 * view they use.
 */
package com.galnovik.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.os.widget.ILauncherWidget;
import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.WeatherDrawableIds;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.WeatherCache;
import com.os10.os10ilaucnher.R;

import java.io.File;
import java.util.HashMap;

/**
 * The home-screen weather widget: the current city's cached weather (city, temperature, today's
 * range and condition icon). A tap opens the weather screen; it shows again what the cache holds
 * when a city is chosen and when the home screen gets the focus back.
 */
public class WeatherLauncherWidget implements ILauncherWidget, View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView cityView;
    private TextView tempView;
    private TextView rangeView;
    private ImageView iconView;

    /**
     * Registered for a date-update action, so each such broadcast rereads the cache.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            bindWeather();
        }
    };

    private final ViewTreeObserver.OnWindowFocusChangeListener focusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
                public void onWindowFocusChanged(boolean hasFocus) {
                    // Rebinds only on gaining focus; losing focus changes nothing.
                    if (hasFocus) {
                        bindWeather();
                    }
                }
            };

    public View createView(Context c) {
        context = c;
        rootView = LayoutInflater.from(c).inflate(R.layout.weather_widget, null, false);
        cityView = (TextView) rootView.findViewById(R.id.weather_widget_city);
        tempView = (TextView) rootView.findViewById(R.id.weather_widget_temp);
        rangeView = (TextView) rootView.findViewById(R.id.weather_widget_range);
        iconView = (ImageView) rootView.findViewById(R.id.weather_widget_icon);
        rootView.setOnClickListener(this);
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        // Stays registered until onDestory removes it.
        context.registerReceiver(updateReceiver, new IntentFilter("geak.intent.action.DATE_UPDATE"));
        bindWeather();
        return rootView;
    }

    final void bindWeather() {
        HashMap weather = WeatherCache.buildWeatherMap(context);
        // A null map gets the no-city text, a placeholder temperature, an empty range and the
        // default icon.
        if (weather == null) {
            cityView.setText(R.string.weather_widget_no_city);
            tempView.setText(context.getString(DrawableIds.temp_placeholder)
                    + context.getString(DrawableIds.degree));
            rangeView.setText("");
            iconView.setImageResource(WeatherDrawableIds.weatherIconTwo);
            return;
        }
        String degree = context.getString(DrawableIds.degree);
        cityView.setText((String) weather.get("city"));
        tempView.setText(weather.get("temp") + degree);
        rangeView.setText(weather.get("low_temp") + degree + " / " + weather.get("high_temp") + degree);
        // The icon is a file under the app's data directory, named by appending the cached
        // weather_type to a fixed prefix.
        File icon = new File("data/data/" + context.getPackageName()
                + "/com.galnovik.weather/weather_condition/weather_ic_middle"
                + weather.get("weather_type") + ".png");
        // When no file exists for this type, the bundled default icon is shown instead.
        if (icon.exists()) {
            iconView.setImageBitmap(BitmapFactory.decodeFile(icon.getPath()));
        } else {
            iconView.setImageResource(WeatherDrawableIds.weatherIconTwo);
        }
    }

    public void onClick(View v) {
        Intent intent = new Intent(context, SndaWeatherActivity.class);
        // The widget's context need not be an Activity, and starting an activity from a
        // non-Activity context needs the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The whole widget area, in its parent's coordinates.
     */
    public Rect getFlippingRect() {
        return new Rect(rootView.getLeft(), rootView.getTop(), rootView.getRight(), rootView.getBottom());
    }

    public int getFlippingDirection() {
        return SNDA_WIDGET_FLIPPING_DIRECTION_NO;
    }

    public void onDestory() {
        // Undoes both registrations made in createView. unregisterReceiver throws if the receiver
        // is not registered, so this must run once for each createView.
        rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
        context.unregisterReceiver(updateReceiver);
    }
}
