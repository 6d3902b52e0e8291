/*
 * Text view that turns emoji in any text it is given into image spans and can optionally linkify
 * it. Every setText call copies the text into a SpannableStringBuilder, runs the two EmojiParser
 * passes when emoji resources are available, adds links if enabled, then hands the result to
 * TextView. The emoji options come from styled attributes; without attributes only the size is
 * set, to the text size.
 */
package com.belvodor.emoji.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvodor.emoji.parser.EmojiParser;
import com.galnovik.message.MessageApp;
import com.galnovik.message.StyleableIds;
import com.galnovik.message.utils.Linkifier;

/**
 * A TextView which can display authentic emoji characters.
 * 
 */
public class EmojiTextView extends TextView {
	private int emojiSize;
	private int emojiAlign = 0;
	private int emojiSpacing = -1;
	private boolean stretchEmoji;

	/** turn "www.xxx.com" into url */
	private boolean linkifyText;

	public EmojiTextView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	/**
	 * Attribute indices 0 to 4 map to size, alignment, spacing, stretch and linkify; the final
	 * setText reapplies conversion to text that was set before these fields held their values.
	 */
	private void applyAttributes(AttributeSet attrs) {
		if (attrs == null) {
			emojiSize = (int)getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.ATTRS_TOOLBAR);
			emojiSize = (int)a.getDimension(0, getTextSize());
			emojiAlign = a.getInteger(1, 0);
			emojiSpacing = a.getInteger(2, -1);
			stretchEmoji = a.getBoolean(3, false);
			linkifyText = a.getBoolean(4, false);
			a.recycle();
		}
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null) {
			super.setText(text, type);
			return;
		}

		Resources res = MessageApp.getEmojiManager().getEmojiResources();
		SpannableStringBuilder obuff = new SpannableStringBuilder(text);

		if (res != null) {
			EmojiParser.convertGeakEmojiToUnicode(res, obuff, emojiSize, emojiAlign,
					emojiSpacing, stretchEmoji);
			EmojiParser.convertUnicodeToEmoji(res, obuff, emojiSize);
		}

		if (linkifyText) {
			Linkifier.addLinks(obuff);
		}

		super.setText(obuff, type);
	}

}
