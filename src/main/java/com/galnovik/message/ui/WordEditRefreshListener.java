/*
 * Applies a reloaded word list to the editor fragment when the result succeeds.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;
import java.util.ArrayList;

final class WordEditRefreshListener implements ResultCallback {
    final WordEditFragment fragment;

    WordEditRefreshListener(WordEditFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onResult(int errCode, String errDesc, Object object) {
        // Code 1 means success, and the object must then be an ArrayList of strings. Other codes
        // change nothing.
        if (errCode == 1) {
            @SuppressWarnings("unchecked")
            ArrayList<String> words = (ArrayList<String>) object;
            WordEditFragment.applyWords(this.fragment, words);
        }
    }
}
