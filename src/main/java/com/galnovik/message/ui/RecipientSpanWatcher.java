/*
 * Keeps a recipients editor's annotation spans in line with edits. Before a change, it collects
 * the Annotation spans inside the range about to be replaced. After the change, it removes them,
 * so an edited recipient loses its attached data. It also records a comma or semicolon typed on
 * its own as the editor's separator, which RecipientTokenizer uses when it ends a token.
 */
package com.galnovik.message.ui;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

final class RecipientSpanWatcher implements TextWatcher {
    final RecipientsEditor editor;
    private Annotation[] spans;
    
    RecipientSpanWatcher(RecipientsEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after) {
        // Requires the text to be Spanned, as an editor's text is. The range start to start+count
        // covers exactly the characters this edit replaces.
        this.spans = ((Spanned) s).getSpans(start, start + count, Annotation.class);
    }

    @Override
    public final void onTextChanged(
            CharSequence s, int start, int before, int count) {
        // a single character was typed
        if (before == 0 && count == 1) {  
            // A separator pasted inside longer text is not recorded. Only a single typed character
            // counts.
            char c = s.charAt(start);
            if (c == ',' || c == ';') {
                this.editor.separator = c;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.spans != null) {
            for (Object span : this.spans) {
                s.removeSpan(span);
            }
        }
        // Cleared so a later edit with no matching spans cannot remove the ones found this time.
        this.spans = null;
    }

}
