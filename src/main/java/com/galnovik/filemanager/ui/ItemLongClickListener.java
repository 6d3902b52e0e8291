/*
 * Links the grid's long press to the fragment's menuHelper and adapter.
 */
package com.galnovik.filemanager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.filemanager.model.ListItem;

/** A long press starts selecting with the pressed file chosen, and shows the action menu. */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileCategoryFragment fragment;

    ItemLongClickListener(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A position with no item returns false, leaving the press unconsumed.
        ListItem item = fragment.getItemAt(position);
        if (item == null) {
            return false;
        }
        // Selection mode is started only once; later long presses add to it.
        if (!fragment.menuHelper.isInSelection()) {
            fragment.menuHelper.startSelection(new SelectionCallback(fragment));
        }
        // A long press only adds: a file already chosen stays chosen instead of being toggled off.
        if (!fragment.menuHelper.isSelected(item.path)) {
            fragment.menuHelper.toggleSelection(item);
        }
        // Redraws the grid so the check marks match the selection.
        fragment.adapter.notifyDataSetChanged();
        return true;
    }
}
