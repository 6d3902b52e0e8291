/*
 * Starts selection on a long press: it selects the pressed word and turns on select mode.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

final class WordEditLongClickListener implements AdapterView.OnItemLongClickListener {
    final WordEditFragment fragment;
    
    WordEditLongClickListener(WordEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(
            AdapterView<?> parent, View view, int position, long id) {
        this.fragment.adapter.toggleSelection(id);
        this.fragment.setSelectMode(true);
        // Returning true consumes the press, so no ordinary item click follows it.
        return true;
    }
}
