/*
 * Backs a list view with ShareTarget entries. Each row shows the target's icon and label, and each
 * row id is the target's id rather than its position. setItems replaces the whole list and
 * notifies observers so the list redraws; a null argument is ignored and the previous items stay.
 * getView reuses a recycled row when one is given and inflates a new one only otherwise.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.message.IdRes;
import com.galnovik.message.LayoutRes;
import com.galnovik.message.model.ShareTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an icon and a label for each share target.
 */
final class IconTextAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds ShareTarget objects. It starts empty, so getCount is 0 until setItems is called.
     */
    private List items;

    private LayoutInflater inflater;

    IconTextAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        inflater = LayoutInflater.from(this.context);
    }

    final void setItems(List items) {
        if (items == null) {
            return;
        }

        // The caller's list is kept by reference, so later changes the caller makes appear the
        // next time the list redraws.
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Example: a target with id 42 at position 0 reports item id 42, not 0.
        return ((ShareTarget) items.get(position)).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the adapter view attaches the row itself.
            convertView = inflater.inflate(LayoutRes.iconTextItem, parent, false);
        }
        ShareTarget target = (ShareTarget) items.get(position);
        // The icon and label views are looked up again on every call, including for recycled rows.
        ImageView imageView = (ImageView) convertView.findViewById(IdRes.icon);
        imageView.setImageDrawable(target.icon);

        TextView labelText = (TextView) convertView.findViewById(IdRes.label);
        labelText.setText(target.label);
        return convertView;
    }
}
