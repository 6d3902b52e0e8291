/*
 * Works in place on an Editable, in two passes. The first swaps private-use codes for the Unicode
 * text the plugin maps them to; convertUnicodeToEmoji then marks each code point the plugin can
 * draw with an EmojiSpan. Running the first pass before the second lets mapped codes be drawn as
 * pictures. Both passes look resources up through the res passed in, by name in the plugin
 * package.
 */
package com.belvodor.emoji.parser;

import android.content.res.Resources;
import android.text.Editable;
import android.text.Spanned;

import com.belvodor.emoji.manager.EmojiManager;
import com.belvodor.emoji.widget.EmojiSpan;

/**
 * Emoji in message text, drawn with the emoji plugin's resources. Geak's own emoji codes are
 * private-use characters (U+E000 to U+F8FF); the plugin's string "emoji_HEX" (HEX the code in
 * lower-case hex) gives the Unicode emoji each stands for. A Unicode emoji is drawn with the
 * plugin's drawable "emoji_HEX" of its code point; characters without one stay text.
 */
public final class EmojiParser {
	private EmojiParser() {
	}

	public static void convertGeakEmojiToUnicode(Resources res, Editable text, int size, boolean stretch) {
		// The whole-text form: a start of -1 means scanning from index 0.
		convertGeakEmojiToUnicode(res, text, size, 0, -1, stretch);
	}

	/**
	 * Replaces the Geak codes from textStart on (all of the text when it is negative) by their
	 * Unicode emoji, which are then drawn size by size.
	 */
	public static void convertGeakEmojiToUnicode(Resources res, Editable text, int size, int align,
			int textStart, boolean stretch) {
		// A negative start means 0, and a start past the end is clamped to the length, so the loop
		// then does nothing.
		int i = textStart < 0 ? 0 : Math.min(textStart, text.length());
		while (i < text.length()) {
			char c = text.charAt(i);
			// Characters outside the private-use range, and codes the plugin has no string for,
			// are passed over one char at a time.
			if (c >= 0xe000 && c <= 0xf8ff) {
				// For example, the char 0xe001 looks up the string emoji_e001; toHexString gives
				// lower-case hex with no leading zeros.
				int id = res.getIdentifier("emoji_" + Integer.toHexString(c), "string", EmojiManager.PLUGIN_PACKAGE);
				if (id != 0) {
					String unicode = res.getString(id);
					text.replace(i, i + 1, unicode);
					// Skips past the inserted text so it is not scanned again. The loop re-reads
					// text.length() on every pass because the replacement can be longer than one
					// char.
					i += unicode.length();
					continue;
				}
			}
			i++;
		}
	}

	/** Draws each Unicode emoji the plugin has a picture of, size by size. */
	public static void convertUnicodeToEmoji(Resources res, Editable text, int size) {
		int i = 0;
		while (i < text.length()) {
			// Reads a whole code point, so an emoji outside the basic plane, stored as a surrogate
			// pair, is looked up once and spanned over both chars.
			int codePoint = Character.codePointAt(text, i);
			int length = Character.charCount(codePoint);
			// Code points up to 0xff are not looked up, so Latin-1 text stays plain.
			if (codePoint > 0xff) {
				int id = res.getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable",
						EmojiManager.PLUGIN_PACKAGE);
				// The check for an existing span lets the method run again over the same text
				// without stacking spans.
				if (id != 0 && text.getSpans(i, i + length, EmojiSpan.class).length == 0) {
					// Exclusive at both ends, so text typed next to the emoji is not pulled into
					// the span.
					text.setSpan(new EmojiSpan(res, id, size), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += length;
		}
	}
}
