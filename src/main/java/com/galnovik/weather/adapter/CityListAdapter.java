/*
 * Shows a list of City entries: each row has the city name as its title and the pinyin text under
 * it. The list passed in is kept as it is and read on every call, so changes to it appear at the
 * next refresh. Rows are recycled through CityViewHolder.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.weather.IdRes;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.entity.City;

import java.util.List;

public final class CityListAdapter extends BaseAdapter {
    /**
     * A raw list whose entries getView casts to City.
     */
    private List cities;
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List cities) {
        this.cities = cities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder(this);
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            convertView = inflater.inflate(LayoutRes.city_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(IdRes.city_name);
            holder.subtitleView = (TextView) convertView.findViewById(IdRes.city_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder)convertView.getTag();
        }

        // A recycled row always gets both texts rewritten, so no text from its previous city
        // remains.
        holder.nameView.setText(((City)cities.get(position)).getCityName());
        holder.subtitleView.setText(((City)cities.get(position)).getPinyin());

        return convertView;
    }
}
