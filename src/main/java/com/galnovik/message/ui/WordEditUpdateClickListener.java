/*
 * Replaces the word at a fixed index with the text typed in the editor dialog.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class WordEditUpdateClickListener implements DialogInterface.OnClickListener {
    final WordEditFragment fragment;
    final int index;
    
    WordEditUpdateClickListener(WordEditFragment fragment, int index) {
        this.fragment = fragment;
        // The index is captured when the dialog opens and is used unchanged at click time.
        this.index = index;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String word = this.fragment.editText.getText().toString();
        // Empty input leaves the word as it is. The editor closes either way.
        if (word != null && word.length() > 0) {
            this.fragment.wordStore.update(this.index, word, this.fragment.wordUpdateListener);
        }
        this.fragment.dismissEditor();
    }
}
