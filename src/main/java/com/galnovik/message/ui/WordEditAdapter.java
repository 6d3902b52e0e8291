/*
 * Lists word strings with an optional checkbox selection mode. Item ids are simply positions, so
 * the selection set holds positions, and the item click and long-click listeners pass those ids to
 * toggleSelection. Leaving selection mode clears the selection. Each change calls
 * notifyDataSetChanged, so getView redraws the checkboxes.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class WordEditAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> words;
    private boolean selectionMode;
    /**
     * Keyed by position, so when setWords replaces the list a selected index stays selected even
     * if a different word now sits there.
     */
    private HashSet<Long> selectedIds;
    
    WordEditAdapter(Context context) {
        this.context = context;
        this.words = new ArrayList<String>();
        this.inflater = LayoutInflater.from(this.context);
        this.selectedIds = new HashSet<Long>();
    }
    
    /**
     * Returns a clone, so the caller's set is not changed by later toggles, and changing it does
     * not affect this adapter.
     */
    public final Set<Long> getSelectedIds() {
        return (Set<Long>) this.selectedIds.clone();
    }
    
    /**
     * The long argument autoboxes to Long, which matches the entries getView looks up.
     */
    public final void toggleSelection(long position) {
        if (this.selectedIds.contains(position)) {
            this.selectedIds.remove(position);
        } else {
            this.selectedIds.add(position);
        }
        notifyDataSetChanged();
    }
    
    public final void setWords(List<String> words) {
        if (words != null) {
            // Null is ignored. Otherwise the caller's list itself is kept.
            this.words = words;
            notifyDataSetChanged();
        }
    }

    /**
     * With true it adds ids 0 to count-1, so all current rows become selected. With false it
     * empties the set.
     */
    public final void selectAll(boolean selected) {
        if (selected) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                long id = getItemId(i);
                this.selectedIds.add(id);
            }
        } else {
            this.selectedIds.clear();
        }
        notifyDataSetChanged();
    }
    
    /**
     * Leaving selection mode also drops every selection, so entering it again starts with nothing
     * checked.
     */
    public final void setSelectionMode(boolean selected) {
        this.selectionMode = selected;
        if (!this.selectionMode) {
            this.selectedIds.clear();
        }
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return this.words.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.words.get(position);
    }

    /**
     * Position is the id, which keeps it in step with the positions stored in selectedIds.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        
        // A recycled row is reused, and only a missing one is inflated. The visibility and checked
        // state are set on both branches below, so no state from an earlier row carries over.
        if (convertView == null) {
            Context context = this.context;
            int resId = R.layout.word_list_item;
            resultView = this.inflater.inflate(resId, parent, false);
        }
        
        Context context = this.context;
        String word = this.words.get(position);
        
        ImageView imageView = (ImageView) resultView.findViewById(R.id.word_image);
        TextView nameView = (TextView) resultView.findViewById(R.id.word_name);
        CheckBox checkBox = (CheckBox) resultView.findViewById(R.id.word_cb);
        
        nameView.setText(word);
        
        // hide the image
        imageView.setVisibility(View.GONE);
        
        if (this.selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            // The cast matters: an int would box to Integer, which never equals the Long entries,
            // so no box would ever show as checked.
            if (selectedIds.contains((long) position)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
            checkBox.setChecked(false);
        }
        
        return resultView;
    }

}
