/*
 * Toggles a word's selection on tap while the word editor is in selection mode, then rebuilds the
 * menu.
 */
package com.galnovik.message.ui;

import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

final class WordEditItemClickListener implements AdapterView.OnItemClickListener {
        final WordEditFragment fragment;
        
        WordEditItemClickListener(WordEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view,
                                      int position,
                                      long id) {
            // Outside selection mode a tap does nothing here.
            if (this.fragment.isSelectMode()) {
                this.fragment.adapter.toggleSelection(id);
                // The menu is built from a copy of the current selection, so it matches the toggle
                // just made.
                Menu menu = this.fragment.createMenu(
                                                     this.fragment.adapter.getSelectedIds());
                this.fragment.updateMenu(menu);
            }
        }
    }
