/*
 * Turns a pinch into a single zoom step on the layer's zoom listener. A scale factor below 0.9
 * zooms out and one above 1.2 zooms in.
 */
package com.galnovik.launcher;

import android.view.ScaleGestureDetector;

final class DragLayerScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    
    public final void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
    }
    public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
        return true;
    }

    public final boolean onScale(ScaleGestureDetector scalegesturedetector) {
        boolean handled = false;
        float scale = scalegesturedetector.getScaleFactor();
        if (layer.zoomListener != null) {
            handled = true;
            // A factor from 0.9 to 1.2 inclusive is unhandled, so 1.1 returns false. With no zoom
            // listener set, every scale returns false.
            if (scale < 0.9F) {
                layer.zoomListener.onZoomOut();
            } else if (scale > 1.2F) {
                layer.zoomListener.onZoomIn();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    private DragLayerScaleListener(DragLayer draglayer) {
        layer = draglayer;
    }

    DragLayerScaleListener(DragLayer draglayer, byte byte0) {
        this(draglayer);
    }

    final DragLayer layer;
}
