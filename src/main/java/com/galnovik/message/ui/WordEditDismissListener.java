/*
 * A dialog button listener with an empty click handler.
 */
package com.galnovik.message.ui;

import android.content.DialogInterface;

final class WordEditDismissListener implements DialogInterface.OnClickListener {
    final WordEditFragment fragment;
    
    WordEditDismissListener(WordEditFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
