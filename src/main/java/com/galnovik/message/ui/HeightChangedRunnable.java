package com.galnovik.message.ui;

/**
 * Holds the layout edges captured at construction; run() hands them to the layout's size listener,
 * if it has one.
 */
final class HeightChangedRunnable implements Runnable {

    final HeightChangedLinearLayout layout;
    final int left;
    final int top;
    final int right;
    final int bottom;

    HeightChangedRunnable(HeightChangedLinearLayout layout,
                          int left, int top, int right, int bottom) {
        this.layout = layout;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        if (this.layout.sizeListener != null) {
            HeightChangeListener listener = this.layout.sizeListener;
            int left = this.left;
            int top = this.top;
            int right = this.right;
            int bottom = this.bottom;
            listener.onLayoutChanged(left, top, right, bottom);
        }
    }
}
