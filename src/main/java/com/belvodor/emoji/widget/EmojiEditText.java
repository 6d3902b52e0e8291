/*
 * Keeps an editable field's text converted to emoji: each text change runs two EmojiParser passes
 * over the field's own Editable, sized by emojiSize.
 */
package com.belvodor.emoji.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belvodor.emoji.parser.EmojiParser;
import com.galnovik.message.MessageApp;
import com.galnovik.message.StyleableIds;

/**
 * A EditText which can display authentic emoji characters.
 * 
 */
public class EmojiEditText extends EditText {
	private int emojiSize;
	private boolean stretchEmoji = false;

	public EmojiEditText(Context context) {
		super(context);
		// Built from code, the emoji size is the text size and stretching stays off.
		emojiSize = (int)getTextSize();
	}
	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}
	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	/**
	 * Index 0 gives the size, defaulting to the text size, and index 3 gives the stretch flag;
	 * re-setting the current text afterwards reruns conversion with these values.
	 */
	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.ATTRS_TOOLBAR);
		emojiSize = (int)a.getDimension(0, getTextSize());
		stretchEmoji = a.getBoolean(3, false);
		a.recycle();
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		Resources res = MessageApp.getEmojiManager().getEmojiResources();
		// Without emoji resources the text is left as typed.
		if (res != null) {
			EmojiParser.convertGeakEmojiToUnicode(res, getText(), emojiSize, stretchEmoji);
			EmojiParser.convertUnicodeToEmoji(res, getText(), emojiSize);
		}
	}

}
