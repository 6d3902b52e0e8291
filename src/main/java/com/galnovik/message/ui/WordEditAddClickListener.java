/*
 * Saves the word typed in the fragment's editor dialog as a new entry.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class WordEditAddClickListener implements DialogInterface.OnClickListener {
    final WordEditFragment fragment;
    
    WordEditAddClickListener(WordEditFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String word = this.fragment.editText.getText()
                                       .toString();
        // Empty input is skipped. The editor is closed in every case.
        if (word != null && word.length() > 0) {
            this.fragment.wordStore.add(word);
            // Called only after a word is added.
            this.fragment.registerListener();
        }
        this.fragment.dismissEditor();
    }
}
