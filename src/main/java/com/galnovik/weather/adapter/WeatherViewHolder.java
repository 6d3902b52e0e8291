/*
 * Holds one page's child views, found once by WeatherPagerAdapter.getView and kept as that page
 * view's tag so recycled pages skip the lookups.
 */
package com.galnovik.weather.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

final class WeatherViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView tempView;
        TextView backgroundView;
        ImageView conditionImage;
        /**
         * Holds WeatherHeaderView instances, one per forecast slot, in display order.
         */
        List forecastViews;
        ImageView locationIcon;
        LinearLayout rangeLayout;
        RelativeLayout emptyLayout;
        ImageView negativeSign,tensImage,unitsImage,degreeImage;
        TextView labelText,iconText,detailView,dateText,highText;
        RelativeLayout forecastLayout;
    }
