/*
 * Handles taps on emoji cells. The tapped emoji is added to the recent list and then passed to the
 * grid's listener.
 */
package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belvodor.emoji.model.EmojiIcon;
import com.galnovik.message.MessageApp;

final class EmojiGridItemClickListener implements AdapterView.OnItemClickListener {

    final EmojiGridView gridView;

    EmojiGridItemClickListener(EmojiGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // With no listener set, a tap is ignored entirely, so the emoji is not added to the recent
        // list either.
        if (this.gridView.listener != null) {
            EmojiIcon icon = (EmojiIcon) this.gridView.adapter.getItem(position);
            MessageApp.getEmojiManager().addRecent(icon);
            this.gridView.listener.onEmojiSelected(icon);
        }
    }
}
