/*
 * ListView without fading edges that takes over a touch stream only when a gesture detector sees a
 * mostly vertical scroll, leaving horizontal drags to its children.
 */
package com.galnovik.appstore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewNew extends ListView {
    private GestureDetector gestureDetector;

    public ListViewNew(Context context) {
        super(context);
    }

    public ListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(
                new ListViewGestureListener(this));
        this.setFadingEdgeLength(0);
    }

    public ListViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // Because && short-circuits, the detector sees an event only after the list's own
        // intercept logic has already returned true.
        return super.onInterceptTouchEvent(evt)
            && gestureDetector.onTouchEvent(evt);
    }

    
}
