/*
 * A grid showing one page of emoji, filled from the emoji manager through its own adapter. Taps
 * are forwarded to a ComposeActionListener, which must first be set with setEmojiSelectionListener
 * before any tap reaches it.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvodor.emoji.manager.EmojiManager;
import com.galnovik.message.MessageApp;

public final class EmojiGridView extends GridView {

    EmojiGridAdapter adapter;

    ComposeActionListener listener;

    private EmojiManager emojiManager;

    private AdapterView.OnItemClickListener itemClickListener;

    public EmojiGridView(Context context, int page, int maxPerPage) {
        super(context);
        this.itemClickListener = new EmojiGridItemClickListener(this);

        // The transparent selector and cache color hint stop pressed cells from drawing a
        // highlight.
        setSelector(new ColorDrawable(0));
        setVerticalScrollBarEnabled(false);
        setCacheColorHint(0);
        setNumColumns(7);
        // The grid fills the parent's width and wraps its content's height. Gravity 17 centers the
        // cells, and stretch mode 2 widens the seven columns to fill each row.
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        setGravity(17);
        setStretchMode(2);
        setPadding(0, 0, 0, 0);

        this.emojiManager = MessageApp.getEmojiManager();
        this.adapter = new EmojiGridAdapter(context);
        setAdapter(this.adapter);
        setOnItemClickListener(this.itemClickListener);

        loadEmojiPage(page, maxPerPage);
    }

    public final void loadEmojiPage(int page, int maxPerPage) {
        this.adapter.setEmojis(this.emojiManager.getEmojis(page, maxPerPage));
    }

    public final void setEmojiSelectionListener(ComposeActionListener l) {
        this.listener = l;
    }
}
