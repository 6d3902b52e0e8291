/*
 * Converts text character by character into pinyin through pinyin4j, using one shared output
 * format set to lower case without tone marks. The single instance is created lazily in
 * getInstance and reused.
 */
package com.galnovik.account.authenticator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Spells Chinese characters in pinyin (lower case, no tones) for sorting and searching names. */
public final class PinyinConverter {
    private static PinyinConverter instance;

    /**
     * Configured once in the constructor and passed to every lookup; nothing changes it
     * afterwards.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /** The text with each Chinese character replaced by its first reading; others stay. */
    public String toPinyin(String text) {
        StringBuilder out = new StringBuilder();
        // Works one UTF-16 char at a time; null text throws NullPointerException.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Characters with no readings, such as Latin letters and digits, are copied as they
            // are. A character with several readings uses only the first, so "李a1" becomes "lia1".
            if (readings != null && readings.length > 0) {
                out.append(readings[0]);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
