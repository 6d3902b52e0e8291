/*
 * Matches a keypad digit key against text. tokenize makes each character that has pinyin readings
 * its own polyphonic token. Runs of ASCII letters and digits each become one token, and other
 * characters only end a run. match looks for a run of consecutive tokens whose whole readings, in
 * order, spell the key, and the last token may match only a prefix. On failure, matchInitials
 * pairs each key digit with the first digit of a reading on consecutive tokens. Both return
 * character ranges.
 */
package com.galnovik.dialer.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinMatcher {
    /**
     * Readings come out without tones; the static block sets this before any tokenize call.
     */
    private static final HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
    static final Comparator lengthComparator = new LengthComparator();

    static {
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    static ArrayList tokenize(String text) {
        ArrayList tokens = new ArrayList();
        StringBuilder tokenBuilder = new StringBuilder();
        try {
            int start = 0;
            int index = 0;
            while (index < text.length()) {
                char cha = text.charAt(index);
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(cha, pinyinFormat);
                // pinyin4j 2.5.1 gives an empty array, not null, for a character without readings.
                boolean hasPinyin = pinyin != null && pinyin.length > 0;
                // Despite the name, this also accepts ASCII digits, so "A1" forms a single run
                // token.
                boolean isLetter =
                        (cha >= 'a' && cha <= 'z') || (cha >= 'A' && cha <= 'Z') ||
                                (cha >= '0' && cha <= '9');
                if (hasPinyin) {
                    if (tokenBuilder.length() > 0) {
                        addToken(tokens, start, tokenBuilder.toString(), tokenBuilder.toString());
                        tokenBuilder.delete(0, tokenBuilder.length());
                    }
                    String chStr = String.valueOf(cha);
                    PinyinToken token = new PinyinToken(index, chStr, pinyin);
                    tokens.add(token);
                } else if (isLetter) {
                    if (tokenBuilder.length() == 0) {
                        start = index;
                    }
                    tokenBuilder.append(cha);
                    // A run that reaches the end of the text has no later character to flush it,
                    // so it is flushed here. For example, "Li明" gives "Li" at 0 and 明 at 2.
                    if (index == text.length() - 1) {
                        addToken(tokens, start, tokenBuilder.toString(), tokenBuilder.toString());
                        tokenBuilder.delete(0, tokenBuilder.length());
                    }
                } else if (tokenBuilder.length() > 0) {
                    addToken(tokens, start, tokenBuilder.toString(), tokenBuilder.toString());
                    tokenBuilder.delete(0, tokenBuilder.length());
                }
                index++;
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Log.e("ContactMatcher", e.toString());
        }
        return tokens;
    }

    /**
     * Returns null for null or empty tokens. Example: for 李明 and key "546", "54" (li) is consumed
     * at token 0, giving (0,1); then "6464" (ming) starts with "6", giving (1,2). An empty key
     * matches the first token at once.
     */
    public static ArrayList match(ArrayList tokens, String key) {
        boolean matched = false;
        if (tokens == null || tokens.isEmpty()) {
            return null;
        }
        ArrayList ranges = new ArrayList<>();
        int tokenSize = tokens.size();
        int i = 0;
        String remainingKey = key;
        while (true) {
            if (i >= tokenSize) {
                ranges = null;
                break;
            }
            PinyinToken cddToken = (PinyinToken) tokens.get(i);
            Iterator iterator = cddToken.entries.iterator();
            boolean advanced = false;
            boolean done = false;
            while (iterator.hasNext()) {
                PinyinEntry entry = (PinyinEntry) iterator.next();
                // The key ends inside this reading, so the match is complete.
                if (entry.digits.startsWith(remainingKey)) {
                    int m = cddToken.position;
                    // A polyphonic token spans one character; a run token spans one character per
                    // digit consumed, since run letters map one-to-one to digits.
                    int n = (cddToken.polyphonic == 1) ? 1 : remainingKey.length();
                    int end1 = m + n;
                    ranges.add(new MatchRange(cddToken.position, end1));
                    done = true;
                    break;
                }
                // The reading must be a full prefix of the remaining key to continue; entries are
                // tried longest first, and the first fit wins with no backtracking.
                if (!remainingKey.startsWith(entry.digits)) {
                    continue;
                }
                int m = cddToken.position;
                int n = (cddToken.polyphonic == 1) ? 1 : entry.digits.length();
                int end1 = m + n;
                ranges.add(new MatchRange(cddToken.position, end1));
                remainingKey = remainingKey.substring(entry.digits.length());
                if (remainingKey.length() == 0) {
                    done = true;
                    break;
                }
                advanced = true;
                matched = true;
                break;
            }
            if (done) {
                break;
            }
            if (!advanced && matched) {
                // the partial match broke off: retry this token against the whole key
                i--;
                ranges.clear();
                matched = false;
                remainingKey = key;
            }
            // When nothing has matched yet, the search simply moves on, so a match may start at
            // any token.
            i++;
        }
        // Falls back when no consecutive run matched, including when the tokens ran out.
        if (ranges == null || ranges.isEmpty()) {
            ranges = matchInitials(tokens, key);
        }
        return ranges;
    }

    private static void addToken(ArrayList tokens, int position, String originalText,
                                 String pinyinText) {
        PinyinToken newToken = new PinyinToken(position, originalText, pinyinText);
        tokens.add(newToken);
    }

    public static boolean contains(String source, String keyword) {
        return source.indexOf(keyword) >= 0;
    }

    /**
     * For example, 李明 with key "56" gives (0,1) and (1,2). A mismatch after a partial match steps
     * i back, so the failing token is retried as a new first token with j reset to 0.
     */
    private static ArrayList matchInitials(ArrayList tokens, String key) {
        ArrayList ranges = new ArrayList<>();
        int tokenSize = tokens.size();
        int i = 0;
        int j = 0;
        while (i < tokenSize && j < key.length()) {
            char cha = key.charAt(j);
            PinyinToken cddToken = (PinyinToken) tokens.get(i);
            Iterator iterator = cddToken.entries.iterator();
            boolean matched = false;
            while (true) {
                if (iterator.hasNext()) {
                    PinyinEntry entry = (PinyinEntry) iterator.next();
                    char c = entry.digits.charAt(0);
                    if (c == cha) {
                        ranges.add(new MatchRange(cddToken.position, cddToken.position + 1));
                        matched = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!matched) {
                if (j > 0) {
                    i--;
                }
                ranges.clear();
                j = 0;
            } else {
                j++;
            }

            i++;
        }

        // If the tokens run out before every key digit is used, the partial ranges are discarded;
        // an empty key yields an empty list.
        if (i >= tokenSize && j < key.length()) {
            ranges.clear();
        }

        return ranges;
    }
}
