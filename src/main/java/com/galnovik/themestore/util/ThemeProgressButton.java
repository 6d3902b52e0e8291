/*
 * A Button that paints a rounded progress bar behind its own content, its length being percent (0
 * to 100) of the view width.
 */
package com.galnovik.themestore.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.galnovik.wallpaper.Colors;
import com.galnovik.wallpaper.Dimens;

@SuppressLint("DrawAllocation")
public class ThemeProgressButton extends Button {

	private Paint paint = new Paint();
	
	private int percent;
	/**
	 * This default is replaced by the progressCornerRadius dimension in each constructor.
	 */
	private float cornerRadius = 30;
	
	public ThemeProgressButton(Context context) {
		super(context);
		cornerRadius = getResources().getDimension(Dimens.progressCornerRadius);
	}
	
	public ThemeProgressButton(Context context, AttributeSet attrs) {
		super(context,attrs);
		cornerRadius = getResources().getDimension(Dimens.progressCornerRadius);
	}
	
	public ThemeProgressButton(Context context, AttributeSet attrs, int defStyle){  
		super(context,attrs,defStyle);  
		cornerRadius = getResources().getDimension(Dimens.progressCornerRadius);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		//画背景色
		this.paint.setColor(getContext().getResources()
				.getColor(Colors.progressColor));
		this.paint.setAntiAlias(true);
		// setColor also sets alpha from the color, so full opacity is forced afterwards.
		this.paint.setAlpha(255);
		Rect rect = new Rect();
		canvas.getClipBounds(rect);
		rect.left += getPaddingLeft();
		// Right edge is the clip left plus percent of the width minus right padding. With width
		// 200, percent 50 and paddings of 10, left is 10 and right is 90. Multiplying before
		// dividing keeps integer precision.
		rect.right = rect.left - getPaddingLeft() + (percent * getWidth() / 100) - getPaddingRight();
		rect.top += getPaddingTop();
		rect.bottom -= getPaddingBottom();

		RectF rectF = new RectF(rect);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		
		// Called after the bar so the button's text is drawn on top.
		super.onDraw(canvas);
	}
	

}
