/*
 * Handles taps on the word list. The footer row asks the listener to open the word editor, and any
 * other row inserts its word.
 */
package com.galnovik.message.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WordListItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPanel listView;
    
    WordListItemClickListener(EmojiPanel listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer follows the last word and there is no header, so the footer's position equals
        // the word count. For example, with 3 words, position 3 is the footer.
        if (position == this.listView.adapter.getCount()) {
            // Without a listener, footer taps do nothing.
            if (this.listView.listener != null) {
                Intent intent = new Intent(this.listView.getContext(),
                                           WordListActivity.class);
                // The extra carries the class name of the fragment that WordListActivity should
                // host.
                intent.putExtra("fragment", WordEditFragment.class.getName());
                this.listView.listener.onStartActivity(intent);
            }
        } else {
            // List positions match adapter positions here because the list has no header.
            String word = (String) this.listView.adapter.getItem(position);
            if (this.listView.listener != null) {
                this.listView.listener.onTextInserted(word);
            }
        }
    }
}
