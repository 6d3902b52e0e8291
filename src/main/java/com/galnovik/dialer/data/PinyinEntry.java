/*
 * One reading of a token: its text, plus its keypad digit form, which is what matching compares.
 */
package com.galnovik.dialer.data;

import java.io.Serializable;

public final class PinyinEntry implements Serializable {
    final String text;
    final String digits;

    PinyinEntry(String text, String digits) {
        this.text = text;
        this.digits = digits;
    }

}
