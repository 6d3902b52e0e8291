package com.galnovik.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the apps offered by the folder app picker and shows which of them are checked.
 */
final class FolderAppsPickAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    final FolderAppsPickView pickView;
    private ArrayList items;

    public FolderAppsPickAdapter(FolderAppsPickView pickView1, ArrayList arraylist) {
        pickView = pickView1;
        items = arraylist;
    }


    /**
     * A null row is skipped. An unchecked row clears its checkmark background by passing resource
     * id 0.
     */
    private static void updateCheckedBackground(ViewGroup v, boolean isChecked) {
        if (v != null) {
            ImageView c = (ImageView) v.findViewById(ViewIds.CHECKMARK);
            c.setBackgroundResource((isChecked ? DrawableIds.CHECKED_BACKGROUND : 0));
        }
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
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Make sure we have a view to work with (may have been given one)
        View view;
        // Recycled rows are reused as they are, so title, icon and check state must all be
        // rewritten below.
        if (convertView == null) {
            view = LayoutInflater.from(pickView.launcher).
                    inflate(FolderLayoutIds.PICK_ITEM, null);
        } else {
            view = convertView;
        }

        // Set the title
        ShortcutInfo item = (ShortcutInfo) items.get(position);
        TextView t = (TextView) view.findViewById(ViewIds.TITLE);
        t.setText(item.title);

        // The icon goes above the title. setCompoundDrawables uses the drawable's existing bounds
        // and does not set them.
        t.setCompoundDrawables(null, item.icon, null, null);

        // and make sure the checkbox is right for this icon
        updateCheckedBackground((ViewGroup) view, pickView.gridView.isItemChecked(position));

        return view;
    }




    /**
     * The grid has already toggled the item when this runs, so isItemChecked holds the new state.
     * The title is refreshed after the row.
     */
    @Override
    public final void onItemClick(AdapterView pae, View v, int pos, long id) {
        ViewGroup vg = (ViewGroup)v;
        updateCheckedBackground(vg, pickView.gridView.isItemChecked(pos));

        pickView.updateTitle();
    }


}
