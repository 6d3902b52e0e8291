/*
 * One unit of tokenized text: its start position, its original text and its candidate readings as
 * keypad digits. polyphonic is 1 for a single character with pinyin readings, sorted longest
 * first. It is 0 for a letter or digit run that has one entry.
 */
package com.galnovik.dialer.data;

import android.telephony.PhoneNumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public final class PinyinToken implements Serializable {
    final int polyphonic;
    final ArrayList entries = new ArrayList();
    final String character;
    final int position;

    PinyinToken(int position, String character, String text) {
        this.polyphonic = 0;
        this.position = position;
        this.character = character;
        addEntry(text);
    }

    PinyinToken(int position, String character, String[] pinyin) {
        this.polyphonic = 1;
        this.character = character;
        this.position = position;
        for (String text : pinyin) {
            this.addEntry(text);
        }

        // Sorting longest first makes match try longer readings before their shorter prefixes.
        Collections.sort(this.entries, PinyinMatcher.lengthComparator);
    }

    private void addEntry(String text) {
        // Letters map to phone keypad digits, as in "li" to "54"; digits pass through unchanged.
        String digits = PhoneNumberUtils.convertKeypadLettersToDigits(text);
        PinyinEntry entry = new PinyinEntry(text, digits);
        this.entries.add(entry);
    }
}
