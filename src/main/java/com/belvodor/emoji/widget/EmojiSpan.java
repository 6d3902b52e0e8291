/*
 * Image span that draws an emoji drawable resource as a size-by-size square, loading it lazily on
 * first request and reusing it afterwards.
 */
package com.belvodor.emoji.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.belvodor.log.Logger;

public class EmojiSpan extends DynamicDrawableSpan {
	private final Resources resources;
	private final int resId;
	private final int size;
	private Drawable cachedDrawable;

	public EmojiSpan(Resources resources, int resId, int size) {
		this.resources = resources;
		this.resId = resId;
		this.size = size;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Drawable getDrawable() {
		// If the resource lookup throws, the error is logged, the cache stays empty and null is
		// returned; the next call tries again.
		if (cachedDrawable == null) {
			try {
				cachedDrawable = resources.getDrawable(resId);
				
				int i2 = size;
				cachedDrawable.setBounds(0, 0, i2, i2);
			} catch (Exception e) {
				Logger.error("EmojiSpan exception:" + e);
			}
		}
		return cachedDrawable;
	}
}
