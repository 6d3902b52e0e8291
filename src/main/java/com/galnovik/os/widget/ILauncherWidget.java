package com.galnovik.os.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

//Launcher widget interface.
public interface ILauncherWidget{
	/**
	 * Each direction is a separate bit, so directions can be combined, e.g. LEFT | UP = 0x03.
	 */
	int SNDA_WIDGET_FLIPPING_DIRECTION_NO = 0x00;
	int SNDA_WIDGET_FLIPPING_DIRECTION_LEFT  = 0x01;
	int SNDA_WIDGET_FLIPPING_DIRECTION_UP    = 0x02;
	int SNDA_WIDGET_FLIPPING_DIRECTION_RIGHT = 0x04;
	int SNDA_WIDGET_FLIPPING_DIRECTION_DOWN  = 0x08;
	
	/**
	 * Create Launcher Widget View.
	 */
	abstract View createView(Context c);
	
	/**
	 * Get The Flip rect.
	 */
	abstract Rect getFlippingRect();
	/**
	 * Get The Flip Direction.
	 */
	abstract int getFlippingDirection();
	/**
	 * Destory the widget.
	 */
	abstract void onDestory();
}
