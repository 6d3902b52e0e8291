/*
 * Keeps the custom-shaped image square by letting the parent class measure normally and then
 * forcing the measured height to the measured width, so the height spec has no effect.
 */
package com.galnovik.os.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CustomShapeSquareImageView extends CustomShapeImageView {
	public CustomShapeSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomShapeSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();

		setMeasuredDimension(width, width);
	}
}
