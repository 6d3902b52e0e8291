/*
 * A value object: two icons are equal when their texts are equal, so lists and maps treat the same
 * emoji text as one icon.
 */
package com.belvodor.emoji.model;

/** One emoji of a page: the text it puts into a message. */
public class EmojiIcon {
	private final String text;

	public EmojiIcon(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EmojiIcon && text.equals(((EmojiIcon) obj).text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}
}
