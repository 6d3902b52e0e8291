/*
 * Callbacks that compose widgets, such as the emoji grid, use to report user actions to their
 * host: picked emoji, inserted text, cleared input, selected messages, send requests and activity
 * starts.
 */
package com.galnovik.message.ui;

import android.content.Intent;

import com.belvodor.emoji.model.EmojiIcon;
import com.galnovik.message.model.MessageItem;

public interface ComposeActionListener {

    public abstract void onEmojiSelected(EmojiIcon emoji);

    public abstract void onInputCleared();

    public abstract void onMessageSelected(MessageItem item);

    public abstract void onSendRequested();

    public abstract void onStartActivity(Intent intent);

    /**
     * The requestCode is passed through so the host can match the later activity result.
     */
    public abstract void onStartActivityForResult(Intent intent, int requestCode);

    public abstract void onTextInserted(String text);
}
