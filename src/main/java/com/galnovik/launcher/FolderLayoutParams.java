package com.galnovik.launcher;

import android.widget.FrameLayout;

/**
 * FrameLayout params that carry an explicit position.
 */
public final class FolderLayoutParams extends FrameLayout.LayoutParams {
    
    /**
     * The constructor does not set cellX and cellY, so they start at 0.
     */
    public int cellX;
    public int cellY;
    public boolean ignoreTouch;
    
    public FolderLayoutParams(int width, int height) {
        super(width, height);
        ignoreTouch = false;
    }
}
