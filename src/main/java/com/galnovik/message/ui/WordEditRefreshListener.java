package com.galnovik.message.ui;

import java.util.ArrayList;

final class WordEditRefreshListener implements com.belvodor.a.k {
    final WordEditFragment fragment;

    WordEditRefreshListener(WordEditFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void a(int errCode, String errDesc, Object object) {
        // Only code 1 applies words, and its object must then be an ArrayList of String.
        if (errCode == 1) {
            @SuppressWarnings("unchecked")
            ArrayList<String> words = (ArrayList<String>) object;
            WordEditFragment.applyWords(this.fragment, words);
        }
    }
}
