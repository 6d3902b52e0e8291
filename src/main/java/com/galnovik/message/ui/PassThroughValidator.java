/*
 * An auto-complete validator that accepts any text.
 */
package com.galnovik.message.ui;

import android.widget.AutoCompleteTextView;

final class PassThroughValidator implements AutoCompleteTextView.Validator {
    final RecipientsEditor editor;
    
    PassThroughValidator(RecipientsEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public final CharSequence fixText(CharSequence invalidText) {
        return invalidText;
    }

    @Override
    public final boolean isValid(CharSequence text) {
        return true;
    }
}
