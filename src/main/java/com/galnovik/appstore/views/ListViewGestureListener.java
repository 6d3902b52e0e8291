/*
 * Reports a scroll as handled only when it is at least as vertical as horizontal, e.g. dx 5 and dy
 * 12 give true.
 */
package com.galnovik.appstore.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ListViewNew listView;

	ListViewGestureListener(ListViewNew listviewnew) {
		super();
		listView = listviewnew;
	}

	public final boolean onScroll(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		return Math.abs(f1) >= Math.abs(f);
	}
}
