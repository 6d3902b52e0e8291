/*
 * An adapter that shows a list of launch targets as rows, filling each row with the target's title
 * and icon. A row is inflated from the given layout only when the list offers no recycled view;
 * otherwise the recycled view is refilled. The list is held by reference, so changes made to it by
 * the caller appear after a data-set notification.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.core.Logger;
import com.belvodor.io.ActivityUtils;
import com.galnovik.wallpaper.R;
import com.galnovik.wallpaper.model.LaunchTarget;

import java.util.ArrayList;

public final class ResourceItemAdapter extends BaseAdapter {
    /**
     * This is a raw list, and getView casts every element to LaunchTarget, so any other element
     * type fails when it is displayed.
     */
    private ArrayList items;

    private Context context;

    private int layoutId;

    public ResourceItemAdapter(Context context, int layoutId, ArrayList items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup parent) {
        Logger.debug("getView position=" + position + " view=" + view);
        View v = view;

        if (view == null) {
            Logger.debug("convertView is null");
            Context context = this.context;
            v = ActivityUtils.inflate(this.context, layoutId, parent);
            Logger.debug("newView list item view:" + v);
        }

        // The layout must contain views with the ids label and icon; otherwise findViewById
        // returns null here.
        Context context = this.context;
        ((TextView) v.findViewById(R.id.label)).setText(((LaunchTarget) items.get(position)).title);
        ((ImageView) v.findViewById(R.id.icon)).setImageDrawable(((LaunchTarget) items.get(position))
                .icon);
        return v;
    }
}
