/*
 * Widget host view that adds long-press detection and blocks focus to the widget's children. In
 * edit mode it takes every touch from the widget. Otherwise it arms the long-press helper on touch
 * down and cancels it on up or cancel, letting the widget see the touches, until the long press
 * has fired; from then on it takes the touch.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class LauncherAppWidgetHostView extends AppWidgetHostView {
    private Launcher launcher;
    private LongPressHelper touchHandler;
    private LayoutInflater inflater;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        // The context must be the Launcher; any other context fails this cast.
        launcher = (Launcher) context;
        touchHandler = new LongPressHelper(this);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void cancelLongPress() {
        super.cancelLongPress();
        touchHandler.cancel();
    }

    public final int getDescendantFocusability() {
        // Descendants never take focus, so focus stays on this view rather than going to the
        // widget's own views.
        return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
    }

    protected final View getErrorView() {
        // Inflated without attaching, because the base host view adds the error view itself.
        return inflater.inflate(FolderLayoutIds.appwidget_error, this, false);
    }

    /**
     * Returning true steals the gesture from the widget, and returning false lets the widget
     * handle it.
     */
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (!launcher.isEditMode()) {
            if (!touchHandler.isTriggered()) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchHandler.schedule();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchHandler.cancel();
                        break;
                }
                return false;
            } else {
                // Once the long press has fired, the helper is reset and the rest of the gesture
                // is taken away from the widget.
                touchHandler.cancel();
                return true;
            }
        } else {
            return true;
        }
    }
}
