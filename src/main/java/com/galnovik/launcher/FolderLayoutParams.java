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
    /** A folder is placed at x, y; other views at cellX, cellY. */
    public boolean customPosition;
    public int x;
    public int y;
    
    public FolderLayoutParams(int width, int height) {
        super(width, height);
        ignoreTouch = false;
    }

    // Accessors for animating a resize frame's size and place.

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getWidth() {
        return width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final void setX(int x) {
        cellX = x;
    }

    public final int getX() {
        return cellX;
    }

    public final void setY(int y) {
        cellY = y;
    }

    public final int getY() {
        return cellY;
    }
}
