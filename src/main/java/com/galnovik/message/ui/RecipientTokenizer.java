/*
 * Splits a recipients editor's text into tokens at ',' or ';' for multi-recipient auto-complete.
 * terminateToken closes a chosen suggestion with the editor's current separator and a space, and
 * keeps its spans. getAddresses reads the whole field back as a list of addresses, using RFC 822
 * tokenizing.
 */
package com.galnovik.message.ui;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.widget.MultiAutoCompleteTextView;

import com.belvodor.log.Logger;
import java.util.ArrayList;
import java.util.List;

final class RecipientTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    final RecipientsEditor editor;
    
    RecipientTokenizer(RecipientsEditor editor) {
        this.editor = editor;
    }
    
    /**
     * Each RFC 822 token adds its address part. When the tokenizer finds no tokens, the raw text
     * is returned as one entry, so the list is never empty.
     */
    public final List<String> getAddresses() {
        List<String> numbers = new ArrayList<String>();
        Editable sp = this.editor.getText();
        
        Logger.debug("getNumbers sp:" + sp.toString() + "|END");
        
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(sp);
        if (tokens.length == 0) {
            numbers.add(sp.toString());
        }
        for (Rfc822Token token : tokens) {
            Logger.debug("getNumbers:" + token.getAddress());
            numbers.add(token.getAddress());
        }
        return numbers;
    }

    /**
     * Scans forward from the cursor. In "a,b" with cursor 0 it returns 1, the comma. When no
     * separator follows, it returns the text length.
     */
    @Override
    public final int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        
        while (cursor < len) {
            char c = text.charAt(cursor);
            if (c == ',' || c == ';') {
                return cursor;
            } else {
                cursor++;
            }
        }
        
        return len;
    }

    /**
     * Starts one character before the cursor and walks back to just after the previous separator,
     * then skips spaces and separators up to the cursor. In "123, 456" with cursor 8 it walks back
     * to 4 and skips the space to return 5, the start of "456".
     */
    @Override
    public final int findTokenStart(CharSequence text, int cursor) {
        int index = cursor;
        if (cursor > 0) {
            index = cursor - 1;
        }
        
        // When the cursor sits right after a separator and a space, this step moves back over
        // them. In "123, " with cursor 5 the result is 0, the start of "123". Without this step
        // the result would be 5, an empty token.
        if (index > 0) {
            char c = text.charAt(index - 1);
            if ((c == ',' || c == ';') && " ,;".indexOf(text.charAt(index)) >= 0) {
                index--;
            }
        }
        
        // find the last ',' or ';'
        while (index > 0) {
            char c = text.charAt(index - 1);
            if (c == ',' || c == ';') {
                break;
            } else {
                index--;
            }
        }
        
        // skip all leading space and separator
        while (index < cursor) {
            char c = text.charAt(index);
            if (c != ' ' && c != ',' && c != ';') {
                break;
            } else {
                index++;
            }
        }
        
        return index;
    }

    /**
     * Returns the text unchanged if it already ends in ',' or ';' after trailing spaces are
     * ignored. Otherwise it appends the separator and a space: with separator ';', "Bob" becomes
     * "Bob; ".
     */
    @Override
    public final CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0) {
            char c = text.charAt(i - 1);
            if (c == ',' || c == ';') {
                return text;
            }
        }

        // The separator is whichever of ',' or ';' RecipientSpanWatcher saw typed last.
        String separator = this.editor.separator + " ";

        if (text instanceof Spanned) {
            // The spans are copied onto the longer string so annotations on the chosen recipient
            // stay after the separator is added.
            SpannableString sp = new SpannableString(text + separator);
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                                    Object.class, sp, 0);
            return sp;
        } else {
            return text + separator;
        }
    }
}
