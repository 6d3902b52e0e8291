/*
 * Backs the list of city weather cards, one for each WeatherData, in two modes chosen by the
 * editable flag. While editable, a card hides its checkbox and its action area gets a
 * ToggleClickListener. Otherwise the checkboxes show, set from checkedStates by position, and the
 * action area and flag are hidden. A card whose forecasts are still null shows the city with a
 * placeholder temperature and a fallback icon. Once forecasts exist, it shows the current
 * temperature and fetches the first forecast's condition icon on a background thread.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.weather.DrawableIds;
import com.galnovik.weather.IdRes;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.WeatherDrawableIds;
import com.galnovik.weather.entity.Forecast;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.settings.WeatherPrefs;
import com.galnovik.weather.util.WeatherImageTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WeatherListAdapter extends BaseAdapter {

    /**
     * A boxed Boolean, unboxed at each test; it starts true, the mode in which checkboxes are
     * hidden.
     */
    Boolean editable = true;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps list position to checked flag. It is public and is also returned by getCheckedStates,
     * so callers can read or change it directly.
     */
    public HashMap<Integer, Boolean> checkedStates;

    private List<WeatherData> weatherItems;
    private List<View> cachedItems = new ArrayList<View>();

    /**
     * Condition icons are fetched from this base plus weather_ic_small<type>.png.
     */
    private static String iconBaseUrl = "http://api.example/"
            + "interface/weather/weather_condition/";

    /**
     * items must be non-null, because getCount reads it straight away to fill checkedStates.
     */
    public WeatherListAdapter(Context context, List<WeatherData> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.weatherItems = items;
        checkedStates = new HashMap<Integer, Boolean>();

        // 初始化CheckBox获得选中状态
        final int count = getCount();
        // One false entry for each item; for example, three cities give keys 0, 1 and 2.
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * 获得选中状态.
     * @return 选中状态
     */
    public HashMap getCheckedStates() {
        // Returns the live map rather than a copy, so the caller sees later writes, until
        // resetChecked replaces the map.
        return checkedStates;
    }

    /*
     * 刷新数据列表
     */
    public void setWeatherItems(List<WeatherData> items) {
        // Swaps the list without touching checkedStates or notifying. When the count changes, call
        // resetChecked so that every position has a key, then notifyDataSetChanged.
        this.weatherItems = items;
    }

    /**
     * 重置状态.
     */
    public void resetChecked() {
        // Builds a fresh map rather than clearing the old one, so a map handed out earlier keeps
        // its values and no longer follows this adapter.
        checkedStates = new HashMap<Integer, Boolean>();
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * 去掉编辑模式.
     */
    public void disableEditing() {
        // Enters checkbox mode without refreshing; callers must notify for cards to redraw.
        editable = false;
    }

    public void enableEditing() {
        editable = true;

        // Unchecks every current position in the existing map, whereas resetChecked replaces the
        // map.
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, false);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getCount() {
        return weatherItems.size();
    }

    @Override
    public Object getItem(int position) {
        return weatherItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherCardViewHolder holder;
        if (convertView == null) {
            holder = new WeatherCardViewHolder();
            // Inflating with a null parent means the layout_ attributes on the card's root are not
            // applied.
            convertView = inflater.inflate(LayoutRes.weather_list_item, null);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.icon);
            holder.cityView = (TextView) convertView.findViewById(IdRes.city);
            holder.selectedView = (TextView) convertView.findViewById(IdRes.selected_label);
            holder.conditionView = (ImageView)
                    convertView.findViewById(IdRes.condition_icon);
            holder.tempView = (TextView) convertView.findViewById(IdRes.temperature);
            holder.flagView = (ImageView) convertView.findViewById(IdRes.flag);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(IdRes.content);
            holder.detailLayout = (LinearLayout) convertView
                    .findViewById(IdRes.detail);
            holder.actionLayout = (LinearLayout) convertView
                    .findViewById(IdRes.action);
            holder.checkBox = (CheckBox) convertView.findViewById(IdRes.check_box);

            convertView.setTag(holder);
        } else {
            holder = (WeatherCardViewHolder)convertView.getTag();
        }

        // A new listener is attached on every editable bind; the other branch only makes the area
        // unfocusable and does not remove a listener set earlier.
        if (editable) {
            holder.actionLayout.setOnClickListener(
                    new ToggleClickListener(this));
        } else {
            holder.actionLayout.setFocusable(false);
        }

        // Checkbox visibility is set in both branches on every bind, so a recycled card never
        // keeps the other mode's checkbox state.
        if (editable) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Each position shown in checkbox mode needs a key in checkedStates, filled by the
            // constructor, resetChecked or enableEditing.
            holder.checkBox.setChecked((Boolean) checkedStates.get(position));

            holder.actionLayout.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
        }

        // These views are reset on every bind because the code below may hide the icon;
        // selectedView starts hidden and is shown only for the current city.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.cityView.setVisibility(View.VISIBLE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.selectedView.setVisibility(View.GONE);

        /*
         * 如果天气数据尚未放入数据列表,
         * 先将显示信息更换为"loading"状态
         */
        WeatherData items = (WeatherData)weatherItems.get(position);
        // The else branch reads forecasts.get(0), so a non-null forecasts list must hold at least
        // one entry.
        if (((WeatherData) weatherItems.get(position)).forecasts == null) {
            holder.cityView.setText(
                    ((WeatherData) weatherItems.get(position)).getCity());
            holder.tempView.setText(
                    context.getResources().getString(DrawableIds.temp_placeholder)
                            + context.getResources()
                            .getString(DrawableIds.degree));
            // Fallback condition image shown while no forecasts exist.
            holder.conditionView.setImageResource(
                    WeatherDrawableIds.weatherIconTwo);
            // getCityCode must be non-null here because equals is called on it; the selected label
            // shows for the current city in either mode.
            if (items.getCityCode().equals(
                    WeatherPrefs.getCurrentCity(context))) {
                if (editable) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.VISIBLE);
                }
            } else {
                if (editable) {
                } else {
                }
            }
            /*
             * 如果不是最后一次选择城市，不显示图标
             */
            if (!items.getCityCode().equals(
                    WeatherPrefs.getLastSelectedCity(
                            context))) {
                holder.iconView.setVisibility(View.GONE);
            }
        } else {
            holder.cityView.setText(
                    ((WeatherData) weatherItems.get(position)).getCity());
            // A missing temperature, or one that contains the invalid-marker string, falls back to
            // the placeholder; for example a temperature of 18 shows as 18 followed by the degree
            // string.
            if (items.getTemp() == null
                    || items.getTemp().contains(
                    context.getResources().getString(DrawableIds.temp_invalid))) {
                holder.tempView.setText(
                        context.getResources().getString(DrawableIds.temp_placeholder)
                                + context.getResources()
                                .getString(DrawableIds.degree));
            } else {
                holder.tempView.setText(
                        items.getTemp()
                        + context.getResources().getString(DrawableIds.degree));
            }

            /*
            * 获得天气图标URL
            */
            int condition = ((Forecast) items.forecasts.get(0))
                    .getWeatherType();
            // Only the first forecast's type picks the icon; type 5 gives a URL ending in
            // weather_ic_small5.png. Every bind starts a new task on the shared thread pool, so
            // each card bound while scrolling starts its own fetch.
            String conditionUrl = iconBaseUrl + "weather_ic_small"
                    + condition + ".png";
            /*
             * 用AsyncTask异步加载网络天气图标
             */
            new WeatherImageTask(holder.conditionView, context)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            conditionUrl);
            if (items.getCityCode().equals(
                    WeatherPrefs.getCurrentCity(context))) {
                if (editable) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.VISIBLE);
                }
            } else {
                if (editable) {
                } else {
                }
            }
            /*
             * 如果不是最后一次选择城市，不显示图标
             */
            if (!items.getCityCode().equals(
                    WeatherPrefs.getLastSelectedCity(
                            context))) {
                holder.iconView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


}
