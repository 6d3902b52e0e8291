/*
 * A footer-terminated list of saved words, read from a WordRepository into a WordEditAdapter.
 * Tapping a word inserts it through the ComposeActionListener. Tapping the footer row asks that
 * listener to open the word editor. reload re-reads the repository after the stored words change.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodor.io.ActivityUtils;
import com.galnovik.message.R;
import com.galnovik.message.cache.WordRepository;

public final class EmojiPanel extends ListView {
    WordEditAdapter adapter;
    private WordRepository wordStore;
    ComposeActionListener listener;
    /**
     * Uses the package-visible adapter and listener fields, so both must be set before the first
     * click.
     */
    private AdapterView.OnItemClickListener itemClickListener = new WordListItemClickListener(this);
    
    public EmojiPanel(Context context) {
        super(context);
        
        setVerticalScrollBarEnabled(false);
        View footerView = ActivityUtils.inflate(context, R.layout.word_list_item, this);
        ImageView imageView = (ImageView) footerView.findViewById(R.id.word_image);
        TextView nameView = (TextView) footerView.findViewById(R.id.word_name);
        
        imageView.setImageResource(R.drawable.ic_list_add);
        nameView.setText(R.string.add_word);
        
        // The footer is added before setAdapter, which older list views require. It sits right
        // after the last word, so its position equals adapter.getCount().
        addFooterView(footerView);
        setOnItemClickListener(this.itemClickListener);
        
        this.adapter = new WordEditAdapter(context);
        this.wordStore = new WordRepository();
        // The adapter keeps this list itself, so it shows whatever the repository returns at
        // construction until reload is called.
        this.adapter.setWords(this.wordStore.getWords());
        
        setAdapter(this.adapter);
    }
    
    public final void reload() {
        this.adapter.setWords(this.wordStore.getWords());
    }
    
    public final void setListener(ComposeActionListener listener) {
        this.listener = listener;
    }
}
